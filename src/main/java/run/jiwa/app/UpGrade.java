/*
 * Checks a server endpoint for a newer app version at most once a day per instance, offers the
 * update in a dialog, downloads the APK with a progress bar, and hands it to the system installer.
 * A successful base_up response stores the first BaseUp entry and the check time. Every later step
 * reads that stored entry: the mandatory flag, the download URL and the version used in the file
 * name. The flow runs check, then base_up, then showVersionDialog, then downloadApk, then install.
 * install launches the installer only when the downloaded archive is for this package and its
 * signature set matches the installed app's.
 */
package run.jiwa.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.pelvelor.ThreeActivityManager;
import com.pelvelor.frameWork.ThreeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.Callback;

import retrofit2.Call;
import retrofit2.Response;

import run.jiwa.app.http.BasicResponse;
import run.jiwa.app.http.CustomCallback;
import run.jiwa.app.http.RequestClient;
import run.jiwa.app.model.BaseUp;
import run.jiwa.app.util.DialogUtils;
import run.jiwa.app.util.OkHttpUtil;
import run.jiwa.app.util.ProgressListener;
import run.jiwa.app.util.SdCardUtil;

public class UpGrade {

    /**
     * Set only by a successful response; isMust, the dialog handlers and downloadApk all read it,
     * so they must run after base_up has succeeded.
     */
    private BaseUp baseUp;

    /**
     * Time in milliseconds of the last successful response; 0 means no success yet. It is not set
     * on failure, so a failed request is tried again on the next check.
     */
    private long checkTime = 0;

    private Context mContext;

    public UpGrade(Context context) {
        this.mContext = context;
    }

    public void check() {
        long now = System.currentTimeMillis();
        // 1000 * 60 * 60 * 24 is 86,400,000 ms, one day. If the last success was at time T, a
        // check at T+23h does nothing and a check at T+25h sends a new request.
        if (checkTime == 0 || (now - checkTime) > 1000 * 60 * 60 * 24) {
            base_up();
        }
    }

    final boolean isMust() {
        // Comparing from the literal makes a null getS() give false, but a null baseUp still
        // throws.
        return "1".equals(baseUp.getS());
    }

    private void base_up() {
        Map<String, String> params = new HashMap<>();
        params.put("m", "base_up");
        RequestClient.getApiInstance()
                .base_up(params)
                .enqueue(new CustomCallback<BasicResponse<List<BaseUp>>>() {

                    @Override
                    public void onSuccessful(Call<BasicResponse<List<BaseUp>>> call, Response<BasicResponse<List<BaseUp>>> response) {
                        BasicResponse<List<BaseUp>> body = response.body();
                        if (body.getCode() == 1) {
                            // Only the first entry of the list is used; an empty list makes get(0)
                            // throw.
                            baseUp = body.getInfor().get(0);
                            checkTime = System.currentTimeMillis();
                            String serverVersion = baseUp.getVersion();
                            String localVersion = ThreeUtil.getAppVersion(mContext);
                            // The dialog appears only when isNeedUpDate reports the server version
                            // as newer than the installed one.
                            if (ThreeUtil.isNeedUpDate(localVersion, serverVersion)) {
                                showVersionDialog(baseUp.getVersion(), baseUp.getData());
                            }
                        }
                    }

                    @Override
                    public void onFailed(Call<BasicResponse<List<BaseUp>>> call, Response<BasicResponse<List<BaseUp>>> response) {

                    }
                });
    }

    private void showVersionDialog(final String version, final String data) {
        DialogUtils utils = DialogUtils.getInstance();
        utils.with(mContext).setlayoutPosition(Gravity.CENTER)
                .setlayoutPading(BaseUtil.dip2px(mContext, 50), 0,
                        BaseUtil.dip2px(mContext, 50), 0)
                .setlayoutAnimaType(1)
                .setlayoutId(R.layout.dialog_version)
                .setOnChildViewclickListener((dialogView, position) -> {
                    TextView tv_version = dialogView.findViewById(R.id.tv_version);
                    tv_version.setText(version);
                    TextView remark = dialogView.findViewById(R.id.remark);
                    remark.setText(data);
                    View tvClose = dialogView.findViewById(R.id.tv_close);
                    tvClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogUtils.dismiss();
                            // For a mandatory update, closing the dialog finishes every activity
                            // through ThreeActivityManager, so the old version cannot keep
                            // running.
                            if (isMust()) {
                                ThreeActivityManager.finishAll();
                            }
                        }

                    });
                    View tvUpVersion = dialogView.findViewById(R.id.tv_up_version);
                    tvUpVersion.setOnClickListener(v -> {
                        // From API 26 the app needs the unknown-sources permission to install.
                        // Without it, the code opens the settings screen and returns without
                        // downloading, so the user has to tap update again after granting it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            boolean canInstall = mContext.getPackageManager().canRequestPackageInstalls();
                            if (!canInstall) {
                                ToastUtils.showShort("安装应用需要打开未知来源权限，请开启权限");
                                startInstallPermissionSettingActivity();
                                return;
                            }
                        }
                        downloadApk(baseUp.getUrl());
                    });
                })
                .show(false);
    }

    private String savePath;
    private ProgressDialog dialog;

    private void downloadApk(String url) {
        // The version dialog is closed before the progress dialog opens.
        DialogUtils.dismiss();
        initDownloadDialog();
        // The file name includes the server version; version 2.1 gives .../jiwa/img/jiwa_2.1.apk.
        savePath = SdCardUtil.getSdPath() + "/jiwa/img/jiwa_" + baseUp.getVersion() + ".apk";
        OkHttpUtil.downloadFile(url, new ProgressListener() {
            @Override
            public void onProgress(long currentBytes, long contentLength, boolean done) {
                // Multiplying before dividing keeps integer precision: 512,000 of 2,048,000 bytes
                // gives 51,200,000 / 2,048,000 = 25. A contentLength of 0 makes this long division
                // throw ArithmeticException.
                int progress = (int) ((currentBytes * 100) / contentLength);
                dialog.setProgress(progress);
                // The installer step starts as soon as the listener reports the transfer done.
                if (done) {
                    install();
                }
            }
        }, new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                ToastUtils.showShort("更新下载失败");
                dialog.cancel();
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                InputStream is;
                FileOutputStream fos = null;
                // The body is copied to savePath in 2048-byte chunks; a null response writes
                // nothing.
                if (response != null) {
                    is = response.body().byteStream();
                    File file = new File(savePath);
                    fos = new FileOutputStream(file);
                    byte[] buffer = new byte[2048];
                    int length;
                    while ((length = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                    }
                    fos.flush();
                    fos.close();
                    is.close();
                }
            }
        });
    }

    private void initDownloadDialog() {
        // The dialog is built once and reused; later downloads only show it again.
        if (dialog == null) {
            dialog = new ProgressDialog(mContext);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle("下载进度");
            dialog.setMax(100);
            // This button only dismisses the dialog; nothing here touches the download call.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (di, which) -> di.dismiss());
            dialog.setMessage("正在下载，请稍后...");
        }
        dialog.show();
    }

    /**
     * Opens this app's entry in the unknown-sources settings through a package: URI. mContext must
     * be an Activity for the cast, and request code 10000 is what comes back in onActivityResult.
     * It is called only inside the API 26 branch.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        ((Activity) mContext).startActivityForResult(intent, 10000);
    }

    /**
     * Returns false when the archive cannot be parsed, has no signatures, or names another
     * package. Otherwise it compares the installed app's signatures with the archive's; a missing
     * installed package also gives false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Comparing as sets ignores order and duplicates, so {A, B} matches {B, A} but not
            // {A}.
            return new HashSet<>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The downloaded file is checked before the installer is launched. On a mismatch it is
     * deleted, the user sees a toast and the progress dialog is cancelled.
     */
    void install() {
        if (!isSignedLikeThisApp(new File(savePath))) {
            new File(savePath).delete();
            ToastUtils.showShort("更新下载失败");
            if (dialog != null) {
                dialog.cancel();
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the installer open the content URI. NEW_TASK is needed when mContext
        // is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uriForFile = FileProvider.getUriForFile(mContext, "run.jiwa.app.FileProvider", new File(savePath));
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(savePath)), "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }

}
