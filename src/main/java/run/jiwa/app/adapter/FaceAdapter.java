/*
 * Lists students for face capture, each with a name, a face picture and one action button. Whether
 * a stored face exists changes only the button label and whether the picture can be opened in the
 * gallery. The button always starts CameraFaceActivity for that student.
 */
package run.jiwa.app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import run.jiwa.app.R;
import run.jiwa.app.activity.CameraFaceActivity;
import run.jiwa.app.activity.ImageGalleryActivity;
import run.jiwa.app.model.Xs;
import run.jiwa.app.util.GlideUtil;
import run.jiwa.app.view.CustomShapeImageView;

public class FaceAdapter extends BaseQuickAdapter<Xs, BaseViewHolder> {

    private ArrayList<Xs> xsArrayList;

    public FaceAdapter(ArrayList<Xs> xsArrayList) {
        super(R.layout.item_face, xsArrayList);
        this.xsArrayList = xsArrayList;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final Xs xs) {
        baseViewHolder.setText(R.id.tv_name, xs.getName());

        CustomShapeImageView iv_avatar = baseViewHolder.getView(R.id.image);
        GlideUtil.loadImage(iv_avatar, xs.getFace_pic());

        TextView tv_submit = baseViewHolder.getView(R.id.tv_submit);

        // face "1" marks a stored picture. Tapping the picture opens the gallery with that single
        // image at index 0, and the button reads "重新提交" instead of "录入". Without one, a tap on
        // the picture does nothing.
        if ("1".equals(xs.getFace())) {
            iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String[] images = {xs.getFace_pic()};
                    ImageGalleryActivity.show(mContext, images, 0, "", true);
                }
            });

            tv_submit.setText("重新提交");
        } else {
            // The listener is cleared because a recycled row may still hold the gallery listener
            // from the student it showed before.
            iv_avatar.setOnClickListener(null);
            tv_submit.setText("录入");
        }
        // Both branches build the same intent, with keytype "1" and hid set to the student id. The
        // capture screen opens the same way whether or not a face is stored.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(xs.getFace())) {
                    Intent it = new Intent(mContext, CameraFaceActivity.class);
                    it.putExtra("keytype", "1");
                    it.putExtra("hid", xs.getId());
                    mContext.startActivity(it);
                } else {
                    Intent it = new Intent(mContext, CameraFaceActivity.class);
                    it.putExtra("keytype", "1");
                    it.putExtra("hid", xs.getId());
                    mContext.startActivity(it);
                }

            }
        });

    }

}
