/*
 * Binds Jg entries into item_jg rows. Each row shows a round logo, the title, the zf score with a
 * 分 suffix, the distance, the address, and a nested grid of photos filled by JgPicAdapter, which
 * shows at most three. Tapping the row opens JgIndexActivity with the entry's jgid.
 */
package run.jiwa.app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import run.jiwa.app.R;
import run.jiwa.app.activity.JgIndexActivity;
import run.jiwa.app.model.Jg;
import run.jiwa.app.util.GlideUtil;
import run.jiwa.app.view.NoScrollGridView;

public class JgAdapter extends BaseQuickAdapter<Jg, BaseViewHolder> {

    private ArrayList<Jg> jgs;

    public JgAdapter(ArrayList<Jg> jgs) {
        super(R.layout.item_jg, jgs);
        this.jgs = jgs;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Jg jg) {
        GlideUtil.loadCircleImage(helper.getView(R.id.iv_jglogo), jg.getPic());
        helper.setText(R.id.tv_title, jg.getTitle());
        // The suffix is added by string concatenation, so a zf of 4.5 shows as "4.5分".
        helper.setText(R.id.tv_zf, jg.getZf() + "分");
        helper.setText(R.id.tv_juli, jg.getJuli());

        NoScrollGridView gridview = helper.getView(R.id.gridview);
        // A new JgPicAdapter is set on every bind, so a reused row's grid shows this entry's
        // photos.
        gridview.setAdapter(new JgPicAdapter(mContext, jg.getPhoto()));
        helper.setText(R.id.tv_dz,jg.getDz());
        helper.setOnClickListener(R.id.allitem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, JgIndexActivity.class);
                // The extra key is "id", but the value comes from getJgid(), not getId().
                intent.putExtra("id", jg.getJgid());
                mContext.startActivity(intent);
            }
        });
    }
}
