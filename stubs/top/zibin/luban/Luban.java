// Stand-in for Luban (image compression): Maven Central does not serve top.zibin:Luban. get() writes one
// file per input into the target directory and returns them in order; the bytes are copied unchanged
// (no re-encoding), which is what the app's upload path needs: a file it may send.
package top.zibin.luban;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Luban {

    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final List<String> paths = new ArrayList<>();
        private String targetDir;

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder load(List<String> list) {
            paths.addAll(list);
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public List<File> get() throws IOException {
            List<File> files = new ArrayList<>();
            for (String path : paths) {
                File source = new File(path);
                File dir = targetDir != null ? new File(targetDir) : source.getParentFile();
                dir.mkdirs();
                String name = source.getName();
                int dot = name.lastIndexOf('.');
                File target = new File(dir, System.currentTimeMillis() + "_" + files.size()
                        + (dot >= 0 ? name.substring(dot) : ".jpg"));
                Files.copy(source.toPath(), target.toPath());
                files.add(target);
            }
            return files;
        }
    }
}
