import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * Reads or writes the editor's picture on the memory card, off the event thread. Mode 0 opens the
 * picture at url; mode 1 saves the picture there as PNG, encoded here because CLDC has no zip.
 * Errors show an alert with their message, then the editor.
 */
final class FileLoader extends Thread {

    private ImageEditor editor = null;
    private Display display = null;
    private String url;
    private int mode;

    FileLoader(Mobil_Photoshop midlet, String url, int mode) {
        this.editor = midlet.imageEditor;
        this.display = Mobil_Photoshop.getDisplay(midlet);
        this.url = url;
        this.mode = mode;
    }

    public void run() {
        try {
            if (mode == 0) {
                FileConnection file = (FileConnection) Connector.open(url, Connector.READ);
                int n = (int) file.fileSize();
                byte[] data = new byte[n];
                DataInputStream in = file.openDataInputStream();
                in.readFully(data);
                in.close();
                file.close();
                // Throws IllegalArgumentException for a file that is not a picture.
                Image image = Image.createImage(data, 0, n);
                editor.mainImage = image;
                editor.filePath = url;
                editor.fileSize = n;
                ImageEditor.setImageWidth(editor, image.getWidth());
                ImageEditor.setImageHeight(editor, image.getHeight());
                editor.repaint();
                display.setCurrent(editor);
            } else {
                byte[] png = png(editor.mainImage);
                FileConnection file = (FileConnection) Connector.open(url, Connector.READ_WRITE);
                if (file.exists()) {
                    file.truncate(0);
                } else {
                    file.create();
                }
                OutputStream out = file.openOutputStream();
                out.write(png);
                out.close();
                file.close();
                editor.fileSize = png.length;
                display.setCurrent(new Alert("", "Saqlandi", null, AlertType.CONFIRMATION), editor);
            }
        } catch (Exception e) {
            display.setCurrent(new Alert("Xato", e.getMessage(), null, AlertType.ERROR), editor);
        }
    }

    /** Encodes as PNG: RGBA, 8 bits a channel, each row with filter 0. */
    private static byte[] png(Image image) throws IOException {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] argb = new int[w * h];
        image.getRGB(argb, 0, w, 0, 0, w, h);
        byte[] raw = new byte[h * (4 * w + 1)];
        int k = 0;
        for (int i = 0; i < argb.length; i++) {
            if (i % w == 0) {
                raw[k++] = 0;
            }
            raw[k++] = (byte) (argb[i] >> 16);
            raw[k++] = (byte) (argb[i] >> 8);
            raw[k++] = (byte) argb[i];
            raw[k++] = (byte) (argb[i] >>> 24);
        }

        // zlib stream of stored (uncompressed) deflate blocks, at most 65535 bytes each.
        ByteArrayOutputStream zlib = new ByteArrayOutputStream();
        DataOutputStream z = new DataOutputStream(zlib);
        z.writeShort(0x7801);
        for (int pos = 0; pos < raw.length; pos += 65535) {
            int len = Math.min(65535, raw.length - pos);
            z.write(pos + len == raw.length ? 1 : 0);
            // LEN and its complement NLEN, low byte first.
            z.write(len);
            z.write(len >> 8);
            z.write(~len);
            z.write(~len >> 8);
            z.write(raw, pos, len);
        }
        int a = 1;
        int b = 0;
        for (int i = 0; i < raw.length; i++) {
            a = (a + (raw[i] & 0xff)) % 65521;
            b = (b + a) % 65521;
        }
        z.writeInt((b << 16) | a);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[] {(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(header);
        hd.writeInt(w);
        hd.writeInt(h);
        // Bit depth 8, colour type 6 (RGBA), compression 0, filter 0, no interlace.
        hd.write(new byte[] {8, 6, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", zlib.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return bytes.toByteArray();
    }

    /** Writes length, type, data and the CRC-32 of type and data. */
    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] body = new byte[4 + data.length];
        System.arraycopy(type.getBytes(), 0, body, 0, 4);
        System.arraycopy(data, 0, body, 4, data.length);
        int crc = -1;
        for (int i = 0; i < body.length; i++) {
            crc ^= body[i] & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc >>> 1) ^ (0xEDB88320 & -(crc & 1));
            }
        }
        out.writeInt(data.length);
        out.write(body);
        out.writeInt(~crc);
    }
}
