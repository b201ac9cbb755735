/*
 * Jetifies the served router's classes as an Android build does: the old support-library names
 * in their constant pools become their AndroidX names, so a routed AndroidX fragment gets its
 * extras as arguments. Run by the build on each class file it is given (java Jetify.java FILE...).
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Jetify {

    private static final String[][] NAMES = {
            {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
            {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
            {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
            {"android/support/annotation/", "androidx/annotation/"}};

    public static void main(String[] files) throws IOException {
        for (String file : files) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                out.writeLong(in.readLong()); // magic and version
                int count = in.readUnsignedShort();
                out.writeShort(count);
                for (int i = 1; i < count; i++) {
                    int tag = in.readUnsignedByte();
                    out.writeByte(tag);
                    if (tag == 1) {
                        out.writeUTF(rename(in.readUTF()));
                        continue;
                    }
                    int size = tag == 5 || tag == 6 ? 8 : tag == 15 ? 3 : tag == 7 || tag == 8 || tag == 16 || tag == 19 || tag == 20 ? 2 : 4;
                    out.write(in.readNBytes(size));
                    if (size == 8) {
                        i++; // a long or double takes two slots
                    }
                }
                out.write(in.readAllBytes());
            }
            try (FileOutputStream write = new FileOutputStream(file)) {
                write.write(bytes.toByteArray());
            }
        }
    }

    private static String rename(String text) {
        for (String[] name : NAMES) {
            text = text.replaceAll(name[0] + (name[0].endsWith("/") ? "" : "(?=;|$)"), name[1]);
        }
        return text;
    }
}
