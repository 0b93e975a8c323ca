/*
 * Luban's callbacks: onStart, then onSuccess with the output file or onError.
 */
package run.jiwa.app.comporess;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
