/*
 * Reads song metadata into SongInfo. readSongInfo fills album, artist, title and year from
 * Android's MediaMetadataRetriever through one shared static retriever, and returns null on a
 * short path or any throwable. The nested classes parse MP3 tags by hand: Id3v1Tag decodes the
 * fixed 128-byte block that readId3v1Tag reads from the end of a file. Id3v2Parser reads the start
 * of a file, decodes the ID3v2 header, then walks the frames and keeps those whose ids appear in
 * frameIds for toSongInfo.
 */
package com.ws.utils;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class MusicTagReader {

	public static class Id3v1Tag {
		/**
		 * The first three bytes must match this marker, ignoring case, for the block to count as a
		 * tag.
		 */
		final private String tag = "TAG";

		private String title = "";
		private String artist = "";
		private String album = "";
		private String year = "";
		private String comment = "";

		@SuppressWarnings("unused")
		private byte reserved, track, genre;

		/**
		 * True only when the marker matched; otherwise every text field stays empty.
		 */
		private boolean valid = false;

		private static String encoding = "GB18030";

		// find proper encoding

		static {
			// The encoding is fixed once, at class load, from the default locale: GBK for
			// traditional Chinese, GB18030 for Chinese or China, ISO-8859-1 otherwise.
			if (Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE))
				encoding = "GBK";
			else if (Locale.getDefault().equals(Locale.CHINESE) || Locale.getDefault().equals(Locale.CHINA))
				encoding = "GB18030";
			else
				encoding = "ISO-8859-1";
		}

		/* Creates an empty ID3v1 tag. */
		public Id3v1Tag() {
		}

		/* Parse MP3 song ID3v1 tag. */
		public Id3v1Tag(byte[] songData) {
			// An ID3v1 block is exactly 128 bytes; any other length is rejected.
			if (songData.length != 128) {
				throw new RuntimeException("Song data length invalid:" + songData.length);
			}
			// The marker is decoded with the platform default charset, apart from the field
			// encoding.
			String tagStr = new String(songData, 0, 3);
			if (tagStr.equalsIgnoreCase(tag)) { // ID3
				valid = true;
				try {
					// Fixed layout: title bytes 3 to 32, artist 33 to 62, album 63 to 92, year 93
					// to 96, comment 97 to 124, each trimmed of padding.
					title = new String(songData, 3, 30, encoding).trim();
					artist = new String(songData, 33, 30, encoding).trim();
					album = new String(songData, 63, 30, encoding).trim();
					year = new String(songData, 93, 4, encoding).trim();
					comment = new String(songData, 97, 28, encoding).trim();
				} catch (UnsupportedEncodingException e) {
					// With an unsupported encoding the remaining text fields stay empty while
					// valid stays true.
					e.printStackTrace();
				}
				// The last three bytes are kept raw.
				reserved = songData[125];
				track = songData[126];
				genre = songData[127];
			} else {
				valid = false;
			}
		}

		@Override
		public String toString() {
			return "ID3v1Parser [TAG=" + tag + ", title=" + title + ", artist=" + artist + ", album=" + album + ", year="
					+ year + ", comment=" + comment + ", reserved=" + reserved + ", track=" + track + ", genre=" + genre
					+ ", valid=" + valid + "]";
		}

	};

	/**
	 * represent id3v2 tag..
	 */
	public static class Id3v2Parser {

		/**
		 * Decodes the 10-byte ID3v2 header: three id bytes, major version, revision, flags and
		 * four size bytes.
		 */
		public static class Id3v2Header {
			public byte[] idBytes = new byte[3];

			public byte versionMajor;

			public byte versionRevision;

			public byte headerFlags;

			public byte[] sizeBytes = new byte[4];

			public String id = "";

			public long size = 0;

			public Id3v2Header(byte[] songData, int offset) {
				// With null or fewer than 10 bytes the id stays empty, so isValid returns false.
				if (songData == null || songData.length < 10)
					return;
				// ID3
				int byteCounter = offset;
				for (int i = 0; i < idBytes.length; i++) {
					idBytes[i] = songData[byteCounter];
					byteCounter++;
				}

				id = new String(idBytes);

				// version
				versionMajor = songData[byteCounter];
				byteCounter++;
				versionRevision = songData[byteCounter];
				byteCounter++;
				headerFlags = songData[byteCounter];
				byteCounter++;
				// size

				for (int i = 0; i < sizeBytes.length; i++) {
					sizeBytes[i] = songData[byteCounter];
					// Each size byte carries 7 bits, high byte first: bytes 00 00 02 01 give 2 *
					// 128 + 1 = 257.
					size <<= 7;
					size |= sizeBytes[i] & 0x7f;
					byteCounter++;
				}
			}

			public boolean isValid() {
				return "ID3".equals(id);
			}

		}

		/**
		 * Reads one frame header at an offset: four id bytes, a big-endian size, two flag bytes,
		 * then the body; parse can re-point the same object at a later offset.
		 */
		public static class Id3v2Frame {

			/**
			 * Indexed by the first body byte, so a position in the array is an encoding number.
			 */
			public static final String[] ENCODINGS = { "ISO-8859-1", "UTF-16", "UTF-16BE", "UTF-8" };

			private byte[] data;

			private int offset = 0;

			/**
			 * Defaults to index 1 (UTF-16) when the first body byte is missing or outside 0 to 3.
			 */
			private int encoding = 1;

			public String getEncoding() {
				return ENCODINGS[encoding];
			}

			public byte[] idBytes = new byte[4];

			public byte[] sizeBytes = new byte[4];

			public byte[] flags = new byte[2];

			public String id = "";

			public long size = 0;

			public Id3v2Frame(byte[] songData, int offset) {
				parse(songData, offset);
			}

			public void parse(byte[] songData, int offset) {
				this.data = songData;
				this.offset = offset;
				if (this.data != null && this.data.length >= 10) {
					// ID
					int byteCounter = this.offset;

					for (int i = 0; i < idBytes.length; i++) {
						idBytes[i] = this.data[byteCounter];
						byteCounter++;
					}

					id = new String(idBytes);

					// size
					size = 0;
					for (int i = 0; i < sizeBytes.length; i++) {
						sizeBytes[i] = this.data[byteCounter];
						// Unlike the header, a frame size uses all 8 bits of each byte: 00 00 01
						// 00 gives 256.
						size <<= 8;
						size |= sizeBytes[i] & 0xff;
						byteCounter++;
					}

					flags[0] = this.data[byteCounter];
					byteCounter++;
					flags[1] = this.data[byteCounter];

					encoding = 1;

					// The byte right after the 10-byte frame header selects the text encoding.
					if (this.data.length >= this.offset + 10 + 1) {
						if (this.data[this.offset + 10] >= 0 && this.data[this.offset + 10] < ENCODINGS.length) {
							encoding = this.data[this.offset + 10];
						}
					}
				}

			}

			public boolean hasId(String id) {
				return this.id.equals(id);
			}

			public String getText() {
				// Text is the body minus its leading encoding byte, so a frame of size 5 yields 4
				// text bytes; a body past the buffer end, or a size of 1 or less, gives an empty
				// string.
				if (data != null && data.length >= offset + 10 + size && size > 1) {
					try {
						return new String(data, offset + 10 + 1, (int) (size - 1), getEncoding());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				return "";
			}

			public long getSize() {
				// Total length including the 10-byte frame header, used to step to the next frame.
				return size + 10;
			}

		}

		/**
		 * Size of each read, so only the first 128 KiB of a file is examined.
		 */
		private static final int BUFFER_SIZE = 1024 * 128;

		/**
		 * Slot positions matter: toSongInfo reads frames 0, 2 and 4. Null ids match no frame.
		 */
		public static final String[] frameIds = { "TOPE", null, "TIT2", "TIME", "TYER", null, null, null };

		/**
		 * Matched frames by slot, parallel to frameIds; a slot stays null until a frame with that
		 * id is found.
		 */
		public final Id3v2Frame[] frames = new Id3v2Frame[frameIds.length];

		public Id3v2Header header;

		public Id3v2Parser(String path) {
			parseFile(path);
		}

		/**
		 * Walks frames from offset until the next header would not fit in the buffer or inside the
		 * tag size; a frame of size 20 at offset 10 spans 30 bytes, so the next one starts at 40.
		 */
		private void parseFrames(byte[] data, int offset) {
			if (!header.isValid()) {
				return;
			}
			Id3v2Frame frame = new Id3v2Frame(data, offset);
			while (true) {
				int i;
				for (i = 0; i < frames.length; i++) {
					// A later frame with the same id replaces the earlier one in its slot.
					if (frame.hasId(frameIds[i])) {
						frames[i] = frame;
						break;
					}
				}
				int next = (int) frame.getSize() + frame.offset;
				if (next + 10 >= data.length || next + 10 >= header.size) {
					return;
				}
				// An unmatched frame object is reused for the next position, but a matched one is
				// kept in frames, so a new object is made instead of overwriting it.
				if (i == frames.length) {
					frame.parse(data, next);
				} else {
					frame = new Id3v2Frame(data, next);
				}
			}
		}

		/**
		 * Returns null when no valid ID3v2 header was read; otherwise artist, title and year come
		 * from slots 0, 2 and 4 and stay empty when a slot is null.
		 */
		public SongInfo toSongInfo() {
			if (header.isValid()) {
				SongInfo info = new SongInfo();
				if (frames[0] != null) {
					info.artist = frames[0].getText().trim();
				}
				if (frames[2] != null) {
					info.title = frames[2].getText().trim();
				}
				if (frames[4] != null) {
					info.year = frames[4].getText().trim();
				}
				return info;
			}
			return null;
		}

		public void parseFile(String path) {

			// Only paths ending in .mp3, in any case, are parsed; any other path leaves header
			// unset.
			if (path == null || path.length() < 4
					|| !path.substring(path.length() - 4).toLowerCase(Locale.getDefault()).equals(".mp3")) {
				return;
			}
			RandomAccessFile raf = null;
			try {
				raf = new RandomAccessFile(path, "r");
				byte[] buffer = new byte[BUFFER_SIZE];
				raf.seek(0);
				// A single read of up to 128 KiB; bytes it does not fill stay zero.
				raf.read(buffer);
				// header
				header = new Id3v2Header(buffer, 0);

				// parse frames
				parseFrames(buffer, 10);

			} catch (Throwable e) {
				// Any failure, including one during frame parsing, is only printed; whatever was
				// parsed so far is kept.
				e.printStackTrace();
			} finally {
				if (raf != null) {
					try {
						raf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * store song meta data information..
	 */
	public static class SongInfo {

		public String title = "";

		public String path = "";

		public String artist = "";

		public String album = "";

		public String year = "";

		public long duration = 0;

		@Override
		public String toString() {
			return "JatSongInfo [ title =" + title + ", artist=" + artist + ", album=" + album + " ]";
		}
	}

	private static final String TAG = MusicTagReader.class.getSimpleName();

	private static final AtomicBoolean initialized = new AtomicBoolean(false);

	/**
	 * One retriever shared by every call of readSongInfo.
	 */
	private static final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

	// Parse the given media file..if possible
	public static SongInfo readSongInfo(String path) {
		// Paths of four characters or fewer are rejected with null.
		if (path == null || path.length() <= 4)
			return null;
		SongInfo info = null;
		String ext = path.substring(path.length() - 4).toLowerCase(Locale.getDefault());
		try {
			info = new SongInfo();
			info.path = path;
			// the selector is fixed, so only the MediaMetadataRetriever branch runs
			switch (4) {
			case 0:
				return info;
			case 1:
				if (ext.endsWith(".mp3"))
					return info;
				break;
			case 2:
				if (ext.endsWith(".mp3")) {
					Id3v1Tag id3v1Tag = readId3v1Tag(path);
					if (id3v1Tag != null && id3v1Tag.valid) {
						info.album = id3v1Tag.album;
						info.artist = id3v1Tag.artist;
						info.title = id3v1Tag.title;
					}
					return info;
				}
				break;
			case 3:
				break;
			case 4:
				retriever.setDataSource(info.path);
				info.album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
				info.artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
				info.title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
				info.year = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR);
				return info;
			default:
				return null;
			}
			return new Id3v2Parser(path).toSongInfo();
		} catch (Throwable e) {
			// Any throwable from the retriever or a parser is printed, and null is returned.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the last 128 bytes of the file and parses them as an ID3v1 block; for a file shorter
	 * than 128 bytes the negative seek throws, and that or any other I/O failure returns null.
	 */
	public static Id3v1Tag readId3v1Tag(String path) {
		File songFile = new File(path);
		try {
			RandomAccessFile fRead = new RandomAccessFile(songFile, "r");
			byte[] songData = new byte[128];
			try {
				fRead.seek(fRead.length() - 128);
				fRead.read(songData);
			} finally {
				fRead.close();
			}
			// parse ID3v1 tag
			return new Id3v1Tag(songData);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
