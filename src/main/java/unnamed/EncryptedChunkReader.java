/*
 * Serves reads from a file region split into fixed-size chunks. Each chunk is stored as a 12-byte
 * IV followed by AES-GCM ciphertext with its tag, and may be raw-deflated before encryption. The
 * constructor works out each chunk's stored offset. read maps a logical offset to a chunk index
 * and a position inside it, and loadChunk decrypts and checks that chunk into one of four slots,
 * replaced in turn. read and close are synchronized; loadChunk is not, and read calls it under
 * that lock.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads AES-GCM encrypted, optionally deflated chunks and keeps the last four decoded chunks in a ring cache.
 */
public final class EncryptedChunkReader implements DataSource {
	public final RandomAccessFile file;
	public final long baseOffset;
	public final int chunkSize;
	public final int chunkCount;
	/**
	 * Logical plaintext size; the last chunk holds whatever is left after the full chunks.
	 */
	public final long totalSize;
	public final SecretKeySpec key;
	/**
	 * Copied into the first 32 bytes of each chunk's associated data; it is zero-padded or cut to
	 * fit.
	 */
	public final byte[] nonce;
	public final boolean compressed;
	/**
	 * chunkCount + 1 running offsets, relative to baseOffset; the gap between neighbours is a
	 * chunk's stored length.
	 */
	public final long[] chunkOffsets;
	public int nextSlot;
	/**
	 * -1 marks an empty slot; otherwise the slot holds the chunk with that index.
	 */
	public final int[] slotChunks = {-1, -1, -1, -1};
	public final byte[][] slotData = new byte[4][];
	public final int[] slotSizes = new int[4];
	public EncryptedChunkReader(File f, long baseOffset, int chunkSize, int chunkCount, long totalSize, byte[] key, byte[] npub, long[] comprLens, boolean compressed) throws FileNotFoundException {
		this.file = new RandomAccessFile(f, "r");
		this.baseOffset = baseOffset;
		this.chunkSize = chunkSize;
		this.chunkCount = chunkCount;
		this.totalSize = totalSize;
		this.key = new SecretKeySpec(key.clone(), "AES");
		this.nonce = npub.clone();
		this.compressed = compressed;
		this.chunkOffsets = new long[chunkCount + 1];
		// without explicit lengths each stored chunk is its plain size plus 12 bytes IV and 16 bytes tag
		for (int i = 0; i < chunkCount; i++) {
			// Example: chunkSize 65536, totalSize 150000, three chunks. The plain sizes are 65536,
			// 65536 and 18928, the stored sizes 65564, 65564 and 18956, and the offsets 0, 65564,
			// 131128 and 150084.
			this.chunkOffsets[i + 1] = this.chunkOffsets[i] + (comprLens != null ? comprLens[i] : 28 + Math.min((long) chunkSize, totalSize - ((long) i) * chunkSize));
		}
	}
	public final int loadChunk(int index) throws IOException {
		int[] slotChunks = this.slotChunks;
		byte[][] slotData = this.slotData;
		for (int i = 0; i < 4; i++) {
			if (slotChunks[i] == index) return i;
		}
		if (index < 0 || index >= this.chunkCount) throw new IOException("bad chunk");
		// The plaintext size this chunk must decode to; it is shorter only for the last chunk.
		int want = (int) Math.min(this.chunkSize, this.totalSize - (long) index * this.chunkSize);
		byte[] framed;
		{
			int len = (int) (this.chunkOffsets[index + 1] - this.chunkOffsets[index]);
			framed = new byte[len];
			this.file.seek(this.baseOffset + this.chunkOffsets[index]);
			this.file.readFully(framed);
		}
		try {
			Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
			// The IV is the first 12 bytes of the stored chunk, and the tag length is 128 bits.
			c.init(Cipher.DECRYPT_MODE, this.key, new GCMParameterSpec(128, framed, 0, 12));
			// the chunk index is appended little-endian to the associated data
			byte[] aad = Arrays.copyOf(this.nonce, 36);
			aad[32] = (byte) index;
			aad[33] = (byte) (index >> 8);
			aad[34] = (byte) (index >> 16);
			aad[35] = (byte) (index >> 24);
			c.updateAAD(aad);
			// Decrypting checks the tag, so altered data, a wrong key or the wrong chunk index
			// throws here.
			byte[] comp = c.doFinal(framed, 12, framed.length - 12);
			byte[] raw;
			if (this.compressed) {
				// true selects raw deflate, with no zlib header or checksum.
				Inflater inf = new Inflater(true);
				inf.setInput(comp);
				raw = new byte[want];
				int o = 0;
				// The loop stops once want bytes are out, the stream ends, or the inflater stalls
				// waiting for input or a dictionary.
				while (o < want && !inf.finished()) {
					int n = inf.inflate(raw, o, want - o);
					if (n == 0 && (inf.needsInput() || inf.needsDictionary())) break;
					o += n;
				}
				inf.end();
				Arrays.fill(comp, (byte) 0);
				if (o != want) throw new IOException("inflate");
			} else {
				comp = raw = comp;
				if (raw.length != want) throw new IOException("size");
			}
			// The slot that has gone longest without being refilled is reused; its old plaintext
			// is zeroed before it is replaced.
			int victim = this.nextSlot;
			this.nextSlot = (victim + 1) % 4;
			if (slotData[victim] != null) Arrays.fill(slotData[victim], (byte) 0);
			slotData[victim] = raw;
			slotChunks[victim] = index;
			this.slotSizes[victim] = raw.length;
			return victim;
		} catch (Exception e) {
			// Every failure in the block, including inflate and size mismatches, ends up as this
			// one message.
			throw new IOException("book data failed verification");
		}
	}
	@Override
	public final synchronized int read(long offset, byte[] buf, int len) throws IOException {
		// Reads at or past the end return 0, and a read that overruns the end is cut short.
		if (offset >= this.totalSize) return 0;
		if (offset + len > this.totalSize) len = (int) (this.totalSize - offset);
		int done = 0;
		while (done < len) {
			// Example: chunkSize 65536 and a position of 70000 give chunk 1 at offset 4464.
			int idx = (int) ((offset + done) / this.chunkSize);
			int slot = loadChunk(idx);
			int off = (int) ((offset + done) % this.chunkSize);
			int n = Math.min(this.slotSizes[slot] - off, len - done);
			System.arraycopy(this.slotData[slot], off, buf, done, n);
			done += n;
		}
		return done;
	}
	@Override
	public final synchronized void close() {
		try {
			this.file.close();
		} catch (IOException ignored) {}
		// Zeroes the cached plaintext buffers once the file is closed.
		for (byte[] d : this.slotData) {
			if (d != null) {
				Arrays.fill(d, (byte) 0);
			}
		}
	}
}
