package com.brirador.utils;

import com.brirador.transaction.TransactionManager;
import com.brirador.utils.properties.PropertyFile;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

/**
 * <p>This implementation implements an object cache that
 * could have more objects placed on it than would fit in
 * memory.  It implements the methods add, remove
 * and an iterator over all cached objects.</p>
 */
public final class Cache {
   /**
    * Each entry is a long id followed by one object, all read as a single object stream from the
    * start of the file.
    */
   private final File CACHE_FILE;

   /** Since the cache file is sequential, and we must delete
    * objects before being able to put more on the cache file, we
    * instead add IDs of objects to delete to this file until
    * the cache file is consolidated.
    */
   private final File REMOVAL_FILE;

   private final File TEMP_FILE;
   private static final int REMOVALS_BEFORE_CONSOLIDATE = 32;
   private static final int MIN_FILE_SIZE_BEFORE_CONSOLIDATE = 2 * 1024 * 1024; //2MB
   private int removeCount = 0;
   private static Cache singleton;
   private FileOutputStream fos;
   private ObjectOutputStream oos;
   private FileInputStream fis;
   private BufferedInputStream bis;
   private ObjectInputStream ois;
   private FileOutputStream rfos;
   private DataOutputStream rdos;
   private CacheIterator iterator = new CacheIterator();
   private long objectNum = 0;


   /**
    * Cache constructor
    */
   private Cache(String cacheDir) throws IOException {
      File CACHE_DIR = new File(cacheDir);

      if (!CACHE_DIR.exists()) {
         if (!CACHE_DIR.mkdir()) {
            throw new IOException("Unable to create directory: " + CACHE_DIR);
         }
      }

      CACHE_FILE = new File(cacheDir + File.separator + "cache.dat");

      REMOVAL_FILE = new File(cacheDir + File.separator + "removal.dat");

      TEMP_FILE = new File(cacheDir + File.separator + "temp.dat");

      // Startup recovery for an interrupted consolidate(), which deletes the cache file, then the
      // removal file, then renames the temp file. If only the temp file is left, it already
      // excludes the removed ids, so any leftover removal file is dropped and the temp file
      // becomes the cache file.
      if (!CACHE_FILE.exists() && TEMP_FILE.exists()) {
         if (REMOVAL_FILE.exists() && !REMOVAL_FILE.delete()) {
            Log.error(this.getClass().getName(), "<init>", "Unable to delete file " + REMOVAL_FILE);
         }

         if (TEMP_FILE.exists() && !TEMP_FILE.renameTo(CACHE_FILE)) {
            Log.error(this.getClass().getName(), "<init>", "Unable to rename file " + TEMP_FILE);
         }

      } else if (CACHE_FILE.exists() && TEMP_FILE.exists() && !TEMP_FILE.delete()) {
         Log.error(this.getClass().getName(), "<init>", "Unable to delete file " + TEMP_FILE);
      }
   }


   /**
    * <p>Returns the singleton instance of Cache.</p>
    */
   public static Cache getInstance() {
      // Null before init() and after shutdown().
      return singleton;
   }


   /**
    * <p>Initializes the singleton instance of Cache.</p>
    */
   private synchronized static Cache initInstance(String cacheDir) throws java.io.IOException {
      // Once an instance exists, later directories are ignored.
      if (singleton == null) {
         singleton = new Cache(cacheDir);
      }

      return singleton;
   }


   /**
    * <p>Init due to normal startup.  The cache-path will be derived
    * from property file.</p>
    */
   public static void init() throws Throwable {
      PropertyFile props = PropertyFile.getInstance();
      String cacheDir = props.getRootDir() + File.separator + "data" + File.separator + "cache";

      init(cacheDir);
   }


   /**
    * <p>Initialize the cache.</p>
    */
   public static void init(String cacheDir) throws Throwable {
      Directory.mkdir(cacheDir);

      Cache cache = Cache.initInstance(cacheDir);
      List removeCacheIDs = new LinkedList();

      //Do recover outside of cache class
      try {
         // recover() fills removeCacheIDs. The finally block runs even after the catch returns, so
         // the cache is reopened and the collected removals are applied either way.
         TransactionManager.getInstance().recover(removeCacheIDs);
      } catch (Throwable t) {
         Log.logException(Log.ERROR, t);
         return;
      } finally {
         cache.reset();

         //We remove the cached objects that have been
         //rolled back after the file has been
         //opened for use.
         ListIterator it = removeCacheIDs.listIterator();

         while (it.hasNext()) {
            // If reset() failed, rdos is null and each of these removals returns false.
            cache.remove(((Long)it.next()).longValue());
         }
      }
   }


   /**
    * <p>Object stream that appends to an existing cache file
    * without writing a new stream header.</p>
    */
   private final class ObjectOutputStream2 extends ObjectOutputStream {
      public ObjectOutputStream2(OutputStream out) throws IOException {
         super(out);
      }


      /**
       * Appending writes a reset marker in place of a second stream header. A single
       * ObjectInputStream reading the whole file accepts the marker mid-stream, but it would fail
       * on a second header.
       */
      protected void writeStreamHeader() throws IOException {
         reset();
      }
   }


   /**
    * <p>Returns an iterator over the cached objects.</p>
    */
   public synchronized CacheIterator iterator() {
      // There is only one CacheIterator, so each call restarts any iteration already in progress.
      this.closeInputStreams();

      // While the output streams are open, no input stream is opened, so the iterator yields
      // nothing.
      if (oos != null || fos != null) {
         //reload the ids of removed objects
         iterator.reset();

         return iterator;
      } else {
         if (CACHE_FILE.exists()) {
            try {
               fis = new FileInputStream(CACHE_FILE);
               bis = new BufferedInputStream(fis);
               ois = new ObjectInputStream(bis);
            } catch (IOException e) {
               this.closeInputStreams();
            }
         }

         //reload the ids of removed objects
         iterator.reset();

         return iterator;
      }
   }

   /**
    * Resets the table of objects already written to the
    * internal ObjectOutputStream.
    */
   public synchronized void clearCache() {
      // Drops the handle table so earlier objects are not kept reachable by the writer, and later
      // writes do not refer back to them.
      try {
         if (oos != null) {
            oos.reset();
         }
      } catch(Exception e) {
         Log.logException(Log.ERROR, e);
      }
   }


   /**
    * Resets the cache to contain the same values if it already
    * exists.
    * @return true on success and false upon failure.
    */
   public synchronized boolean reset() {
      this.closeAllStreams();

      FileInputStream cfis = null;
      BufferedInputStream cbis = null;
      ObjectInputStream cois = null;

      if (CACHE_FILE.exists()) {
         try {
            cfis = new FileInputStream(CACHE_FILE);
            cbis = new BufferedInputStream(cfis);
            cois = new ObjectInputStream(cbis);
            Object obj = null;

            do {
               // Ids already in the file, including removed ones not yet consolidated, must never
               // be reissued. For example, stored ids 0, 1, 5 leave objectNum at 6.
               objectNum = Math.max(objectNum,
                     cois.readLong()) + 1;
               obj = null; // ensure garbage collection on large objects
               // A null object ends the scan early. The normal end is the EOFException below.
               obj = cois.readObject();
            } while (obj != null);
         } catch (EOFException eof) {
         } catch (Exception e) {
            Log.error("Cache", "reset", e);

            return false;
         } finally {
            try {
               if (cois != null) {
                  cois.close();
               } else if (cbis != null) {
                  cbis.close();
               } else if (cfis != null) {
                  cfis.close();
               }

               cfis = null;
               cbis = null;
               cois = null;
            } catch (IOException ex) {
               cfis = null;
               cbis = null;
               cois = null;
            }
         }
      }

      try {
         // A non-empty file already has a stream header, so appending must not write another. An
         // empty or missing file needs one.
         boolean streamChoice = CACHE_FILE.exists() && (CACHE_FILE.length() > 0);
         fos = new FileOutputStream(CACHE_FILE.toString(), true);

         if (streamChoice) {
            oos = new ObjectOutputStream2(fos);
         } else {
            oos = new ObjectOutputStream(fos);
         }

         // Appended so that removals recorded before a reset still hide their objects.
         rfos = new FileOutputStream(REMOVAL_FILE, true);
         rdos = new DataOutputStream(rfos);

         return true;
      } catch (IOException e) {
         Log.error("Cache", "reset", e);

         closeAllStreams();
      }

      return false;
   }


   /**
    * <p>Clears and resets the cache so that it is
    * as though there had been no objects previously
    * cached.</p>
    */
   public synchronized boolean clear() {
      this.closeAllStreams();

      if (CACHE_FILE.exists() && !CACHE_FILE.delete()) {
         Log.error("Cache", "clear", "unable to delete file " +
                   CACHE_FILE);
      }

      if (REMOVAL_FILE.exists() && !REMOVAL_FILE.delete()) {
         Log.error("Cache", "clear", "unable to delete file " +
                   REMOVAL_FILE);
      }

      if (TEMP_FILE.exists() && !TEMP_FILE.delete()) {
         Log.error("Cache", "clear", "unable to delete file " +
                   TEMP_FILE);
      }

      try {
         // Opened without append, so both files start empty and ids restart at 0.
         fos = new FileOutputStream(CACHE_FILE);
         oos = new ObjectOutputStream(fos);

         rfos = new FileOutputStream(REMOVAL_FILE);
         rdos = new DataOutputStream(rfos);

         objectNum = 0;

         return true;
      } catch (IOException e) {
         Log.error("Cache", "clear", e);

         closeAllStreams();
      }

      return false;
   }


   /**
    * <p>Adds an object whose ID will be returned.  If this
    * method returns -1, then there was an error.</p>
    */
   public synchronized long add(Object obj) {
      if (oos == null) {
         Log.error("Cache", "add",
                   "cache file output stream is null");

         return -1;
      }

      try {
         oos.writeLong(objectNum);
         // Written unshared so each add is stored in full rather than as a back-reference to an
         // earlier written object.
         oos.writeUnshared(obj);
         oos.flush();
      } catch (IOException e) {
         Log.error("Cache", "add", e);

         closeOutputStreams();

         return -1;
      }

      // Returns the id just written, then advances. Ids start at 0, so -1 can only mean failure.
      return objectNum++;
   }


   /**
    * <p>Removes an object from the cache.  Note that
    * the object is not immediately removed from the cached
    * file; its id is recorded in the removal file, so the
    * iterator returned by iterator will not contain
    * this object, and it is dropped from the cache file
    * when the cache is consolidated.  The cache will be
    * emptied when clear() is called.</p>
    */
   public synchronized boolean remove(long id) {
      if (rdos == null) {
         Log.error("Cache", "remove",
                   "removal file output stream is null");

         return false;
      }

      try {
         rdos.writeLong(id);
         rdos.flush();
      } catch (IOException e) {
         Log.error("Cache", "remove", e);

         // A failed removal write also closes the cache output, so add() returns -1 until reset()
         // or clear() reopens it.
         closeOutputStreams();

         return false;
      }

      // Post-increment means consolidation first happens on the 34th removal since the last one.
      // It also needs the file to be at least 2 MiB (2,097,152 bytes); below that, removeCount
      // keeps growing and the next removal at that size triggers it.
      if ((removeCount++ > REMOVALS_BEFORE_CONSOLIDATE)
            && CACHE_FILE.exists()
            && (CACHE_FILE.length() >= MIN_FILE_SIZE_BEFORE_CONSOLIDATE)) {
         this.consolidate();
         removeCount = 0;
      }

      return true;
   }


   /**
    * Rewrites the cache file without the objects listed in the
    * removal file and reopens the output streams.
    */
   private void consolidate() {

      /*
       * Get list of objects to remove.
       */
      Set removeSet = new HashSet();
      boolean failed = false;
      FileInputStream rfis = null;
      BufferedInputStream rbis = null;
      DataInputStream rdis = null;

      if (REMOVAL_FILE.exists()) {
         // Output is closed before reading so buffered data reaches disk and the files can be
         // deleted. With no removal file, this returns and the output streams stay open.
         this.closeOutputStreams();

         try {
            rfis = new FileInputStream(REMOVAL_FILE);
            rbis = new BufferedInputStream(rfis);
            rdis = new DataInputStream(rbis);

            try {
               while (true) {
                  removeSet.add(new Long(rdis.readLong()));
               }
            } catch (EOFException eof) {
            }
         } catch (Exception e) {
            Log.error("Cache", "consolidate", e);
            failed = true;
         } finally {
            try {
               if (rdis != null) {
                  rdis.close();
               } else if (rbis != null) {
                  rbis.close();
               } else if (rfis != null) {
                  rfis.close();
               }

               rfis = null;
               rbis = null;
               rdis = null;
            } catch (IOException ex) {
               rfis = null;
               rbis = null;
               rdis = null;
            }
         }
      } else {
         return;
      }

      FileInputStream cfis = null;
      BufferedInputStream cbis = null;
      ObjectInputStream cois = null;
      FileOutputStream tfos = null;
      ObjectOutputStream toos = null;

      /*
       *  copy all the objects over to another temp file and
       *  delete the cache file, removal file
       */
      try {
         cfis = new FileInputStream(CACHE_FILE);
         cbis = new BufferedInputStream(cfis);
         cois = new ObjectInputStream(cbis);
         tfos = new FileOutputStream(TEMP_FILE);
         // The temp file starts a fresh stream with its own header.
         toos = new ObjectOutputStream(tfos);

         Object obj = null;
         long id = -1;

         while (true) {
            id = cois.readLong();
            obj = null; // ensure garbage collection on large objects
            obj = cois.readObject();

            // Removed ids are skipped. A kept null object stops the copy, matching the null
            // terminator used in reset().
            if (!removeSet.contains(new Long(id))) {
               if (obj != null) {
                  toos.writeLong(id);
                  toos.writeUnshared(obj);
               } else {
                  break;
               }
            }
         }
      } catch (EOFException eof) {
      } catch (Exception e) {
         Log.error("Cache", "consolidate", e);
         failed = true;
      } finally {
         try {
            if (cois != null) {
               cois.close();
            } else if (cbis != null) {
               cbis.close();
            } else if (cfis != null) {
               cfis.close();
            }

            if (toos != null) {
               toos.close();
            } else if (tfos != null) {
               tfos.close();
            }

            cfis = null;
            cbis = null;
            cois = null;
            tfos = null;
            toos = null;
         } catch (IOException ex) {
            cfis = null;
            cbis = null;
            cois = null;
            tfos = null;
            toos = null;
         }
      }

      removeSet = null;

      // This delete, delete, rename order is what the constructor's recovery depends on.
      if (!failed && CACHE_FILE.exists() && !CACHE_FILE.delete()) {
         Log.error("Cache", "consolidate", "unable to delete file " +
                   CACHE_FILE);
      }

      if (!failed && REMOVAL_FILE.exists() && !REMOVAL_FILE.delete()) {
         Log.error("Cache", "consolidate", "unable to delete file " +
                   REMOVAL_FILE);
      }

      if (!failed && TEMP_FILE.exists() && !TEMP_FILE.renameTo(CACHE_FILE)) {
         Log.error("Cache", "consolidate", "unable to rename file " +
                   TEMP_FILE);
      }

      try {
         boolean streamChoice = CACHE_FILE.exists() && (CACHE_FILE.length() > 0);
         fos = new FileOutputStream(CACHE_FILE.toString(), true);

         if (streamChoice) {
            oos = new ObjectOutputStream2(fos);
         } else {
            oos = new ObjectOutputStream(fos);
         }

         // Truncated after a completed copy, since every listed id has now been dropped from the
         // cache file; otherwise appended, so the listed ids still apply.
         rfos = new FileOutputStream(REMOVAL_FILE, failed);
         rdos = new DataOutputStream(rfos);
      } catch (IOException e) {
         Log.error("Cache", "consolidate", e);

         closeAllStreams();
      }
   }


   /**
    * Consolidates the cache file, closes all streams and
    * drops the singleton instance.
    */
   public synchronized void shutdown() {

      // Consolidates regardless of removeCount or file size. Afterwards getInstance() returns
      // null.
      if (this.CACHE_FILE.exists()) {
         this.consolidate();
      }

      this.closeAllStreams();
      Cache.singleton = null;
   }


   /**
    * closeAllStreams
    */
   private void closeAllStreams() {
      this.closeInputStreams();
      this.closeOutputStreams();
   }


   /**
    * closeInputStreams
    */
   private void closeInputStreams() {
      try {
         if (ois != null) {
            ois.close();
         } else if (bis != null) {
            bis.close();
         } else if (fis != null) {
            fis.close();
         }
      } catch (Exception e) {
         Log.logException(Log.DEBUG, e);
      } finally {
         ois = null;
         bis = null;
         fis = null;
      }
   }


   /**
    * closeOutputStreams
    */
   private void closeOutputStreams() {
      try {
         if (oos != null) {
            oos.close();
         } else if (fos != null) {
            fos.close();
         }
      } catch (Exception e) {
         Log.logException(Log.DEBUG, e);
      } finally {
         oos = null;
         fos = null;
      }

      try {
         if (rdos != null) {
            rdos.close();
         } else if (rfos != null) {
            rfos.close();
         }
      } catch (Exception e) {
         Log.logException(Log.DEBUG, e);
      } finally {
         rdos = null;
         rfos = null;
      }
   }


   /**
    * <p>An iterator over the elements in this
    * cache.</p>
    */
   public final class CacheIterator implements Iterator {
      private Object obj;
      private long id;
      private Set removeSet = new HashSet();


      /**
       * <p>Returns true if there are any more
       * objects in the cache.</p>
       */
      public boolean hasNext() {
         // hasNext() preloads the object that next() then hands out. At the end the removal ids
         // are released.
         if (ois == null) {
            return false;
         } else {
            loadNextObject();

            boolean retVal = obj != null;

            if (!retVal) {
               removeSet.clear();
            }

            return retVal;
         }
      }


      /**
       * <p>Returns the next object on the cache until
       * hasNext would return false.</p>
       */
      public Object next() {
         // Returns null once the cache is exhausted, so next() can also be used without hasNext().
         if (ois == null) {
            return null;
         } else {
            loadNextObject();

            Object o = obj;
            this.obj = null;

            if (o == null) {
               removeSet.clear();
            }

            return o;
         }
      }


      /**
       * <p>Returns the id of the current object,
       * i.e. the last returned by next().  This id
       * is used for removal.</p>
       */
      public long getCurrentID() {
         // hasNext() loads the following entry and overwrites this, so read the id after next()
         // and before the next hasNext(). It is -1 before the first object.
         return id;
      }


      /**
       * <p>Not implemented</p>
       */
      public void remove() {
         throw new UnsupportedOperationException();
      }


      /**
       * <p>Initializes the iterator.</p>
       */
      private void reset() {
         removeSet.clear();

         FileInputStream rfis = null;
         BufferedInputStream rbis = null;
         DataInputStream rdis = null;

         if (REMOVAL_FILE.exists()) {
            try {
               rfis = new FileInputStream(REMOVAL_FILE);
               rbis = new BufferedInputStream(rfis);
               rdis = new DataInputStream(rbis);

               try {
                  while (true) {
                     removeSet.add(new Long(rdis.readLong()));
                  }
               } catch (EOFException eof) {
               }
            } catch (Exception e) {
               // A removal file that cannot be read closes the cache input, so the iterator yields
               // nothing rather than returning removed objects.
               closeInputStreams();
            } finally {
               try {
                  if (rdis != null) {
                     rdis.close();
                  } else if (rbis != null) {
                     rbis.close();
                  } else if (rfis != null) {
                     rfis.close();
                  }

                  rfis = null;
                  rbis = null;
                  rdis = null;
               } catch (IOException ex) {
                  rfis = null;
                  rbis = null;
                  rdis = null;
               }
            }
         }

         this.id = -1;
         this.obj = null;
      }


      /**
       * Preloads the next object to be retrieved by
       * next.
       */
      private void loadNextObject() {
         // Skips entries whose ids are listed for removal. Any read error, including end of file,
         // closes the input streams, after which hasNext() is false.
         if ((ois != null) && (obj == null)) {
            try {
               Object o = null;

               do {
                  id = ois.readLong();
                  o = ois.readObject();
               } while (removeSet.contains(new Long(id)));

               obj = o;
            } catch (Exception e) {
               closeInputStreams();
            }
         }
      }
   }
}
