// Stand-in for Luban's compress listener (top.zibin.luban, not served).
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
