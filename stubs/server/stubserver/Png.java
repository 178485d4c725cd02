// Stand-in for the app's back end: placeholder PNG images, one solid disc coloured from the file name.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {
	static final int W = 160, H = 100, R = 40;

	static byte[] of(String name) {
		CRC32 crc = new CRC32();
		crc.update(name.getBytes(StandardCharsets.UTF_8));
		int colour = hue((int) (crc.getValue() % 360));
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < H; y++) {
			raw.write(0);
			for (int x = 0; x < W; x++) {
				int dx = x - W / 2, dy = y - H / 2;
				int c = dx * dx + dy * dy < R * R ? colour : 0xF2F2F2;
				raw.write(c >> 16);
				raw.write(c >> 8 & 255);
				raw.write(c & 255);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(W).putInt(H).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			raw.writeTo(d);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(t);
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	// HSV with saturation 0.7 and value 0.85.
	private static int hue(int h) {
		int rgb = 0;
		for (int n : new int[] { 5, 3, 1 }) {
			double k = (n + h / 60.0) % 6;
			rgb = rgb << 8 | (int) (255 * 0.85 * (1 - 0.7 * Math.max(0, Math.min(Math.min(k, 4 - k), 1))));
		}
		return rgb;
	}
}
