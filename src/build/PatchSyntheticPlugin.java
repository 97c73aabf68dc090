/*
 * Copies a jar entry by entry, rewriting each class file with ASM and passing other entries
 * through unchanged. main streams the entries, readAll drains one entry at a time, and patch sends
 * each class through a remapper and then a visitor that stubs out one method. The run is skipped
 * when the output is already newer than the input.
 */
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Build step: makes the synthetic-views compiler plugin (kotlin-android-extensions) loadable by
 * kotlin-maven-plugin. The jar is built against the shaded compiler, so its references to
 * org/jetbrains/kotlin/com/intellij/ are moved to com/intellij/, and the check that has failed
 * every compile since Kotlin 1.8 (AndroidComponentRegistrar$Companion.reportRemovedError) returns
 * at once. Usage: PatchSyntheticPlugin in.jar out.jar
 */
public class PatchSyntheticPlugin {
    /**
     * The trailing slash limits matches to this package tree, so
     * org/jetbrains/kotlin/com/intellij/psi/PsiElement becomes com/intellij/psi/PsiElement.
     */
    static final String SHADED = "org/jetbrains/kotlin/com/intellij/";

    public static void main(String[] args) throws IOException {
        Path in = Paths.get(args[0]), out = Paths.get(args[1]);
        // Only a strictly newer output counts; an output with the same timestamp as the input is
        // rebuilt.
        if (Files.exists(out) && Files.getLastModifiedTime(out).compareTo(Files.getLastModifiedTime(in)) > 0) {
            return;
        }
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                return name.startsWith(SHADED) ? "com/intellij/" + name.substring(SHADED.length()) : name;
            }
        };
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(in));
             ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                byte[] bytes = readAll(zin);
                if (e.getName().endsWith(".class")) {
                    bytes = patch(bytes, remapper);
                }
                // A fresh entry holding only the name, so the source's sizes and CRC, wrong once a
                // class is rewritten, are not carried over; a duplicate name makes putNextEntry
                // throw.
                zout.putNextEntry(new ZipEntry(e.getName()));
                zout.write(bytes);
                zout.closeEntry();
            }
        }
    }

    static byte[] patch(byte[] bytes, Remapper remapper) {
        ClassReader reader = new ClassReader(bytes);
        ClassWriter writer = new ClassWriter(0);
        ClassVisitor skipCheck = new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, ex);
                // Matches by name and void descriptor in every class of the jar, not only the
                // companion; all other methods go to the writer untouched.
                if (!name.equals("reportRemovedError") || !desc.endsWith(")V")) {
                    return mv;
                }
                mv.visitCode();
                mv.visitInsn(Opcodes.RETURN);
                // With flags 0 the writer computes neither maxima nor frames, so the stub gives
                // its own; a lone RETURN needs no stack and no frame.
                mv.visitMaxs(0, 2);
                mv.visitEnd();
                // Returning null makes ClassReader skip the original body, along with the method's
                // annotations and attributes.
                return null;
            }
        };
        // Remapping runs before skipCheck, so the writer receives renamed types; method names are
        // left as they are.
        reader.accept(new ClassRemapper(skipCheck, remapper), 0);
        return writer.toByteArray();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        // ZipInputStream reads stop at the end of the current entry, so this collects exactly one
        // entry.
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }
}
