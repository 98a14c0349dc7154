/*
 * A Media object pairs a 44-byte WAV header, built once in the constructor, with a sine step taken
 * from the seed's hash, giving a pitch from 220 to 659 Hz. Because of this, write can compute any
 * byte from its position alone: header bytes below 44, and a sample around 128 after that. cover
 * is static and separate; it packs raw RGB rows, deflates them and wraps them in length-prefixed,
 * CRC-checked PNG chunks.
 */
package stubs.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The stub server's generated files: a WAV tone per audio/video file (made on the fly, so any byte range can be
 * served without keeping the file) and a one-colour PNG per cover.
 */
final class Media {

    static final int SAMPLE_RATE = 8000;
    private static final int HEADER = 44;

    private final byte[] header;
    private final double step;
    final long length;

    /**
     * A WAV of 8-bit mono samples at 8 kHz, dataBytes long after its header; its tone depends on seed.
     */
    Media(String seed, long dataBytes) {
        this.length = HEADER + dataBytes;
        this.step = 2 * Math.PI * (220 + Math.floorMod(seed.hashCode(), 440)) / SAMPLE_RATE;
        this.header = wavHeader(dataBytes);
    }

    /** Writes bytes [from, to] (inclusive). */
    void write(OutputStream out, long from, long to) throws IOException {
        byte[] buf = new byte[8192];
        long pos = from;
        while (pos <= to) {
            int n = (int) Math.min(buf.length, to - pos + 1);
            for (int i = 0; i < n; i++, pos++) {
                buf[i] = pos < HEADER ? header[(int) pos] : (byte) (128 + 100 * Math.sin(step * (pos - HEADER)));
            }
            out.write(buf, 0, n);
        }
    }

    private static byte[] wavHeader(long dataBytes) {
        byte[] h = new byte[HEADER];
        put(h, 0, "RIFF");
        putInt(h, 4, (int) (36 + dataBytes));
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1);             // PCM
        putShort(h, 22, 1);             // mono
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, SAMPLE_RATE);     // bytes per second
        putShort(h, 32, 1);             // block align
        putShort(h, 34, 8);             // bits per sample
        put(h, 36, "data");
        putInt(h, 40, (int) dataBytes);
        return h;
    }

    private static void put(byte[] b, int at, String s) {
        byte[] ascii = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(ascii, 0, b, at, ascii.length);
    }

    private static void putInt(byte[] b, int at, int v) {
        putShort(b, at, v);
        putShort(b, at + 2, v >>> 16);
    }

    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >>> 8);
    }

    /** A 32x32 PNG of one colour taken from seed. */
    static byte[] cover(String seed) {
        int rgb = seed.hashCode() | 0x404040;
        int size = 32;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;                   // no filter
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();

        byte[] ihdr = new byte[13];
        putBigInt(ihdr, 0, size);
        putBigInt(ihdr, 4, size);
        ihdr[8] = 8;                        // bit depth
        ihdr[9] = 2;                        // RGB
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putBigInt(len, 0, data.length);
        out.write(len, 0, 4);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] c = new byte[4];
        putBigInt(c, 0, (int) crc.getValue());
        out.write(c, 0, 4);
    }

    private static void putBigInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }
}
