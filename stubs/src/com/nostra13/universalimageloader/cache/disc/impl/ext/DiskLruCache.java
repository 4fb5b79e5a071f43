// Replaces universal-image-loader 1.9.5's
// com.nostra13.universalimageloader.cache.disc.impl.ext.DiskLruCache (this class comes first on
// the class path). It keeps the members the jar's LruDiskCache calls (open, get, edit, remove,
// close, delete, getDirectory, getMaxSize, getMaxFileCount; Snapshot.getFile/close;
// Editor.newOutputStream/commit/abort) and is public with Editor.getEntry() and
// Entry.getDirtyFile(int), which the app's ImageLruDiskCache uses to continue a partial image
// download: newOutputStream appends to the dirty file, so bytes moved into it beforehand are kept.
//
// A small LRU cache without a journal: value i of an entry is the file "<key>.<i>" in the cache
// directory, written first as "<key>.<i>.tmp"; the least recently used entries (by file time, kept
// up to date on each read) are removed when the cache is over its size or file count.
package com.nostra13.universalimageloader.cache.disc.impl.ext;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DiskLruCache implements Closeable {

	private static final String DIRTY_SUFFIX = ".tmp";
	private static final Pattern CLEAN_FILE = Pattern.compile("(.+)\\.(\\d{1,9})");

	private final File directory;
	private final int valueCount;
	private final long maxSize;
	private final int maxFileCount;
	/** In access order: the least recently used entry comes first. */
	private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<String, Entry>(0, 0.75f, true);
	private long size;
	private int fileCount;

	private DiskLruCache(File directory, int valueCount, long maxSize, int maxFileCount) {
		this.directory = directory;
		this.valueCount = valueCount;
		this.maxSize = maxSize;
		this.maxFileCount = maxFileCount;
	}

	/** Opens the cache kept in directory, making the directory if needed. appVersion is not used. */
	public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize, int maxFileCount)
			throws IOException {
		// No arguments are checked here; the library's open throws IllegalArgumentException when
		// maxSize, maxFileCount or valueCount is not positive.
		if (!directory.isDirectory() && !directory.mkdirs()) {
			throw new IOException("cannot create cache directory " + directory);
		}
		DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize, maxFileCount);
		cache.readDirectory();
		return cache;
	}

	/** Builds the entries from the files on disk, oldest first; edits that never ended are dropped. */
	private void readDirectory() {
		File[] files = directory.listFiles();
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (File file : files) {
			if (file.getName().endsWith(DIRTY_SUFFIX)) {
				file.delete();
				continue;
			}
			Matcher matcher = CLEAN_FILE.matcher(file.getName());
			if (matcher.matches() && Integer.parseInt(matcher.group(2)) < valueCount
					&& !lruEntries.containsKey(matcher.group(1))) {
				Entry entry = new Entry(matcher.group(1));
				lruEntries.put(entry.key, entry);
			}
		}
		for (Entry entry : lruEntries.values().toArray(new Entry[0])) {
			entry.readable = true;
			for (int i = 0; i < valueCount; i++) {
				entry.readable &= entry.getCleanFile(i).isFile();
				entry.length += entry.getCleanFile(i).length();
			}
			if (entry.readable) {
				size += entry.length;
				fileCount += valueCount;
			} else {
				entry.length = 0;
				drop(entry);
			}
		}
		trimToSize();
	}

	public synchronized Snapshot get(String key) throws IOException {
		// Keys are not checked here; the library throws IllegalArgumentException for a key that
		// does not match [a-z0-9_-]{1,64}.
		Entry entry = lruEntries.get(key);
		if (entry == null || !entry.readable) {
			return null;
		}
		File[] files = new File[valueCount];
		long now = System.currentTimeMillis();
		for (int i = 0; i < valueCount; i++) {
			files[i] = entry.getCleanFile(i);
			if (!files[i].exists()) {
				// A missing file drops the entry here; the library only returns null and keeps the
				// entry.
				if (entry.currentEditor == null) {
					drop(entry);
				}
				return null;
			}
			files[i].setLastModified(now);
		}
		return new Snapshot(files);
	}

	/** An editor for key, or null while another edit of key is going on. */
	public synchronized Editor edit(String key) throws IOException {
		Entry entry = lruEntries.get(key);
		if (entry == null) {
			entry = new Entry(key);
			lruEntries.put(key, entry);
		} else if (entry.currentEditor != null) {
			return null;
		}
		entry.currentEditor = new Editor(entry);
		return entry.currentEditor;
	}

	public File getDirectory() {
		return directory;
	}

	public synchronized long getMaxSize() {
		return maxSize;
	}

	public synchronized int getMaxFileCount() {
		return maxFileCount;
	}

	/** Removes key's files; false when key is not stored or is being edited. */
	public synchronized boolean remove(String key) throws IOException {
		Entry entry = lruEntries.get(key);
		if (entry == null || entry.currentEditor != null) {
			return false;
		}
		drop(entry);
		return true;
	}

	/** Nothing is held open (there is no journal). */
	public synchronized void close() throws IOException {
	}

	/** Deletes the cache directory with everything in it. */
	public synchronized void delete() throws IOException {
		deleteAll(directory);
		lruEntries.clear();
		size = 0;
		fileCount = 0;
	}

	private static void deleteAll(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAll(child);
			}
		}
		file.delete();
	}

	private synchronized void completeEdit(Editor editor, boolean success) {
		Entry entry = editor.entry;
		if (entry.currentEditor != editor) {
			return;
		}
		entry.currentEditor = null;
		// A new entry needs every value written.
		for (int i = 0; i < valueCount && success && !entry.readable; i++) {
			// The library throws IllegalStateException when a value of a new entry was never
			// opened for writing; here the edit just fails and the entry is removed.
			success = entry.getDirtyFile(i).exists();
		}
		long length = 0;
		for (int i = 0; i < valueCount; i++) {
			File dirty = entry.getDirtyFile(i);
			if (success && dirty.exists()) {
				dirty.renameTo(entry.getCleanFile(i));
			} else {
				dirty.delete();
			}
			length += entry.getCleanFile(i).length();
		}
		if (success && !entry.readable) {
			entry.readable = true;
			fileCount += valueCount;
		}
		if (entry.readable) {
			size += length - entry.length;
			entry.length = length;
			// Trimmed at once here; the library trims on a background thread.
			trimToSize();
		} else {
			lruEntries.remove(entry.key);
		}
	}

	/** Drops least recently used entries that are not being edited until the cache fits. */
	private void trimToSize() {
		while (size > maxSize || fileCount > maxFileCount) {
			Entry eldest = null;
			for (Entry entry : lruEntries.values()) {
				if (entry.readable && entry.currentEditor == null) {
					eldest = entry;
					break;
				}
			}
			if (eldest == null) {
				return;
			}
			drop(eldest);
		}
	}

	private void drop(Entry entry) {
		for (int i = 0; i < valueCount; i++) {
			entry.getCleanFile(i).delete();
		}
		if (entry.readable) {
			size -= entry.length;
			fileCount -= valueCount;
		}
		lruEntries.remove(entry.key);
	}

	/** The files of an entry as they were when it was read. */
	public static final class Snapshot {
		private final File[] files;

		private Snapshot(File[] files) {
			this.files = files;
		}

		public File getFile(int index) {
			return files[index];
		}

		/** Nothing is held open. */
		public void close() {
		}
	}

	/** Writes the values of one entry; commit makes them readable, abort throws them away. */
	public final class Editor {
		private final Entry entry;

		private Editor(Entry entry) {
			this.entry = entry;
		}

		public Entry getEntry() {
			return entry;
		}

		/** Appends to the dirty file of value index. */
		public OutputStream newOutputStream(int index) throws IOException {
			// Write errors reach the caller here; the library's stream hides them and turns the
			// commit into an abort that removes the entry, and it truncates the dirty file rather
			// than appending.
			return new FileOutputStream(entry.getDirtyFile(index), true);
		}

		public void commit() throws IOException {
			completeEdit(this, true);
		}

		public void abort() throws IOException {
			completeEdit(this, false);
		}
	}

	public final class Entry {
		private final String key;
		/** Every value has a clean file. */
		private boolean readable;
		private Editor currentEditor;
		/** Bytes of the clean files, as counted in size. */
		private long length;

		private Entry(String key) {
			this.key = key;
		}

		public File getCleanFile(int index) {
			return new File(directory, key + "." + index);
		}

		public File getDirtyFile(int index) {
			return new File(directory, key + "." + index + DIRTY_SUFFIX);
		}
	}
}
