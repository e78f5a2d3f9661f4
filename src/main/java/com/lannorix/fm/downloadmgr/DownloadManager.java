/*
 * Coordinates track downloads: a scheduled task is first saved to storage, then put in a pending
 * queue, and the manager's own thread hands tasks one at a time to a single-thread executor once
 * nothing else is downloading. Tasks move between three lists, downloading, pending and paused,
 * while allTasks keeps the ordered set shown to the UI. Pause, resume, retry and completion move
 * tasks between these lists, and paused tasks are replaced by new task objects. Finished tracks
 * are filed into in-memory albums, and any negative album id goes to one favorite album. Changes
 * are announced to AlbumListeners and as UpdateUi broadcasts whose type extra tells the kind of
 * change.
 */
package com.lannorix.fm.downloadmgr;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lannorix.fm.downloadmgr.storage.StorageUtils;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.FileUtils;
import com.lannorix.lib.util.SynchronizedList;
import com.lannorix.lib.util.TrackFiles;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The thread's run method is the dispatch loop, started through startManager.
 */
public class DownloadManager extends Thread
{
    final static String TAG = DownloadManager.class.getSimpleName();

    public static interface CompletionListener {
        public void onComplete();
    }

    public static interface RefreshListener {
        public void onRefresh();
    }

    public static interface AlbumListener {
        public void onAlbumChanged();
        public void onTaskUpdated();
        public void onAdded();
        public void onRemoved();
    }

    /**
     * Pending tasks in arrival order, with no duplicates as judged by DownloadTask.equals; take is
     * called from the manager thread's run loop.
     */
    final class TaskQueue {
        private List<DownloadTask> tasks = Collections.synchronizedList(new ArrayList<DownloadTask>());

        public final void enqueue(DownloadTask task) {
            // A task that is already pending is not added again, so enqueueing the same task twice
            // leaves one entry.
            if(!tasks.contains(task))
                tasks.add(task);
        }

        /** Blocks until no download is running and a pending task is available. */
        public final DownloadTask take() {
            DownloadTask task = null;
            while (true) {
                // downloadingTasks gets the task in run right after take returns, so while a
                // download runs this test fails and the loop sleeps; this keeps downloads to one
                // at a time.
                if (DownloadManager.this.downloadingTasks.size() == 0 && tasks != null && tasks.size() > 0) {
                    task = tasks.remove(0);
                    if (task != null)
                        return task;
                }
                // Polls once a second; an interrupt is only printed and the wait goes on.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public final DownloadTask getTask(int position) {
            // Positions at or past the end give null instead of throwing.
            if (position >= size2())
                return null;
            return tasks.get(position);
        }

        public final int size2() {
            return tasks.size();
        }

        public final boolean remove2(DownloadTask t) {
            return tasks.remove(t);
        }

        /**
         * Returns the live list, so callers such as pauseAll and findTask read and change the
         * queue directly.
         */
        final List<DownloadTask> getTasks() {
            return tasks;
        }
    }

    /**
     * Single listener told by OldDataLoader when the persisted jobs have been loaded.
     */
    RefreshListener listener;
    /**
     * Keeps the run loop going; cleared by stopDownloading.
     */
    private Boolean running = false;
    /**
     * Created on the first addListener; null means no listener has been added yet.
     */
    ArrayList<AlbumListener> listeners = null;
    /**
     * Held while UpdateUi broadcasts are sent from broadcastUpdate and pauseTask.
     */
    Object lock = new Object();
    private LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    /**
     * With no core threads, a maximum of one and an unbounded queue, the pool never grows past one
     * thread, so executed tasks run one after another; with zero keep-alive the idle thread ends
     * at once.
     */
    private ExecutorService executor = new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, workQueue);
    /**
     * Persistent store for albums, tracks and job states.
     */
    DownloadDbHelper storage = DownloadDbHelper.getInstance();
    Context context;
    /**
     * Paused and failed tasks, kept in a plain ArrayList unlike the downloading list.
     */
    List<DownloadTask> pausedTasks;
    List<DownloadTask> downloadingTasks;
    TaskQueue pendingQueue;
    /**
     * Every task shown to the UI, in display order; scheduleTask stops adding tasks once it holds
     * 500.
     */
    SynchronizedList<DownloadTask> allTasks;
    /**
     * Albums with finished downloads, most recently completed first, filled by saveCompletedTask.
     */
    private List<Album> albums;
    private Album favoriteAlbum;

    public DownloadManager(Context c) {
        context = c;
        pendingQueue = new TaskQueue();
        downloadingTasks = Collections.synchronizedList(new ArrayList<DownloadTask>());
        pausedTasks = new ArrayList<DownloadTask>();
        allTasks = new SynchronizedList<DownloadTask>();
        albums = new ArrayList<Album>();
        // The favorite album lives outside albums under the fixed id -123 and this title; any task
        // whose album id is negative is filed into it.
        favoriteAlbum = new Album(-123);
        favoriteAlbum.setTitle("我的赞");
        favoriteAlbum.setSortOrder(3);
        // Loads persisted jobs on its own thread; that loader also starts the manager thread when
        // it is done.
        new OldDataLoader(this).start();
    }

    public final void addListener(AlbumListener l) {
        // A listener that is already registered is not added a second time.
        if (listeners == null) {
            listeners = new ArrayList<AlbumListener>();
        }
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public final void removeListener(AlbumListener l) {
        if (listeners != null) {
            listeners.remove(l);
        }
    }

    public final void setListener(RefreshListener l) {
        listener = l;
    }

    public final void clearListener() {
        listener = null;
    }

    public final Album findAlbum(int albumId) {
        Album album = null;
        // Returns null only when albums is empty and the id is not the favorite album's; otherwise
        // any id not found in albums falls back to favoriteAlbum.
        if (((albums == null || albums.isEmpty())) && (favoriteAlbum == null || favoriteAlbum.getId() != albumId)) {
            return album;
        } else {
            // Finds a match only when Album.equals accepts an Album that carries just the id.
            int idx = albums.indexOf(new Album(albumId));
            if (idx >= 0) {
                album = albums.get(idx);
            } else {
                if (favoriteAlbum != null) {
                    // When the favorite album has tracks, its play count is reset to their number,
                    // e.g. 4 tracks give a play count of 4.
                    if (favoriteAlbum.getTracks() != null && !favoriteAlbum.getTracks().isEmpty()) {
                        List<Track> tracks = favoriteAlbum.getTracks();
                        favoriteAlbum.setTracks(tracks);
                        favoriteAlbum.setPlayCount(tracks.size());
                        favoriteAlbum.setSortOrder(3);
                        album = favoriteAlbum;
                    } else {
                        album = favoriteAlbum;
                    }
                }
            }
        }
        return album;
    }

    public final void startManager() {
        // Thread.start throws if called a second time on the same thread object, which is why
        // callers check isAlive first.
        running = true;
        this.start();
    }

    public final void stopDownloading() {
        // The run loop sees the cleared flag only after take returns, and take waits for a pending
        // task.
        running = false;
        pauseAll();
    }

    public final boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        // Thread.run does nothing here, since no Runnable was passed to the constructor.
        super.run();
        while (running) {
            DownloadTask task = pendingQueue.take();
            if (task != null) {
                // The task is added before it runs so that take waits until completeTask removes
                // it again.
                downloadingTasks.add(task);
                task.executeOnExecutor(executor, new Void[0]);
            }
        }
    }

    public final void addTrack(Track track, Album album) {
        if (track == null || album == null)
            return;

        scheduleTask(createTask(track, album));
    }

    /**
     * Ignores null input. Otherwise it clears the track's new flag, schedules the track the same
     * way addTrack does, tells listeners and the UI, and reports the download to the API client.
     */
    public final void removeTrack(Track track, Album album) {
        if (track == null || album == null)
            return;

        track.setNew(false);
        scheduleTask(createTask(track, album));
        broadcastUpdate(track, album, false);
        int id = album.getId();
        // A negative album id falls back to the track's own album id, and the API receives the
        // absolute value, e.g. album -123 with track album id 77 sends 77.
        if (id < 0) {
            id = track.getAlbumId();
        }
        ApiConfig.initClient().downloadContent(context, track.getId(), Math.abs(id));
    }

    private void scheduleTask(DownloadTask task) {
        // The task is skipped when the track is already downloading, pending or saved in albums,
        // when external storage is missing or unmounted, or when allTasks has 500 entries.
        if(isTrackQueued(task.getTrack(), task.getAlbum()) || !StorageUtils.isExternalStorageAvailable() || !StorageUtils.isExternalStorageMounted() || allTasks.size() >= 500)
            return;

        // TrackSaveTask writes the album and track to storage first, and only after that adds the
        // task to allTasks and the pending queue.
        new TrackSaveTask(this, task).execute(new Void[0]);
    }

    private void broadcastUpdate(Track track, Album album, boolean paused) {
        // Listeners get onAlbumChanged without arguments; the broadcast, type 6, carries the
        // track, the album and the paused flag.
        if (listeners != null) {
            // 通知UI更新界面
            for (AlbumListener al : listeners) {
                if (al != null) {
                    al.onAlbumChanged();
                }
            }
        }

        synchronized (lock) {
            Intent msg = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi");
            msg.putExtra("type", 6);
            msg.putExtra("data_track", track);
            msg.putExtra("data_album", album);
            msg.putExtra("is_paused", paused);
            context.sendBroadcast(msg);
        }
    }

    /**
     * Re-sends one type 6 broadcast per task: downloading tasks with their own paused flag,
     * pending ones as not paused, and paused ones as paused.
     */
    public final void notifyAllTasks() {
        DownloadTask dtask;
        for (int i = 0; i < downloadingTasks.size(); i++) {
            dtask = (DownloadTask) downloadingTasks.get(i);
            broadcastUpdate(dtask.getTrack(), dtask.getAlbum(), dtask.isPaused());
        }

        for (int i = 0; i < pendingQueue.size2(); i++) {
            dtask = (DownloadTask) pendingQueue.getTask(i);
            broadcastUpdate(dtask.getTrack(), dtask.getAlbum(), false);
        }
        for (int i = 0; i < pausedTasks.size(); i++) {
            dtask = (DownloadTask) pausedTasks.get(i);
            broadcastUpdate(dtask.getTrack(), dtask.getAlbum(), true);
        }
    }

    /**
     * Files a finished track into the in-memory albums. The album's downloaded bytes grow by the
     * track's file size, which removeTrackFromAlbum subtracts again.
     */
    final void saveCompletedTask(DownloadTask task) {
        if (task != null) {
            Album album = task.getAlbum();
            Track track = task.getTrack();
            if(album != null || track != null) {
                track.setDownloadState(3);
                // Every negative album id goes to favoriteAlbum, whose tracks are appended without
                // the duplicate check that normal albums get.
                if (album.getId() < 0) {
                    List<Track> tlist = favoriteAlbum.getTracks();
                    if (tlist == null) {
                        tlist = new ArrayList<Track>();
                        favoriteAlbum.setTracks(tlist);
                    }
                    tlist.add(track);
                    // The byte count grows by the track size, e.g. 1000 plus a 250-byte file gives
                    // 1250.
                    favoriteAlbum.setDownloadedBytes(favoriteAlbum.getDownloadedBytes() + track.getFileSizeHq());
                } else {
                    // Matched by Album.equals; the stored instance is updated, not the task's
                    // album.
                    int idx = albums.indexOf(album);
                    if (idx >= 0) {
                        Album dbAlbum = albums.get(idx);
                        dbAlbum.setDownloadedBytes(dbAlbum.getDownloadedBytes() + track.getFileSizeHq());

                        List<Track> tlist = dbAlbum.getTracks();
                        // A track is added only to a list that already has tracks and does not yet
                        // hold this track.
                        if (tlist != null && tlist.size() > 0) {
                            if (tlist.indexOf(track) < 0) {
                                tlist.add(track);
                            }
                        }
                        dbAlbum.setPlayCount(tlist.size());

                        try{
                            // A NullPointerException thrown while sorting is printed and then
                            // ignored.
                            Collections.sort(tlist, new TrackOrderComparator(this));
                        }
                        catch(NullPointerException nullpointerexception){
                            nullpointerexception.printStackTrace();
                        }
                        // Moving the album to index 0 keeps albums ordered by most recent
                        // completion.
                        albums.remove(dbAlbum);
                        albums.add(0, dbAlbum);
                    } else {
                        // An album that is not yet known is filed at the front with this one track
                        // and a play count of 1.
                        album.setPlayCount(1);
                        ArrayList<Track> tlist = new ArrayList<Track>();
                        tlist.add(track);
                        Collections.sort(tlist, new FavTrackComparator(this));
                        album.setDownloadedBytes(album.getDownloadedBytes() + track.getFileSizeHq());
                        album.setTracks(tlist);
                        albums.add(0, album);
                    }
                }
            }
        }
    }

    /**
     * 判断Track的状态
     */
    public final int getTrackState(Track t, Album a) {
        // Returns 2 while the track is downloading or pending. Returns 3 when the album in albums
        // with the same id lists a track with the same id. Returns 1 otherwise, including for a
        // null track.
        int state = 1;
        if (t != null) {
            boolean find = false;
            for (int i = 0; i < downloadingTasks.size(); i++) {
                DownloadTask task = (DownloadTask) downloadingTasks.get(i);
                // The queue lists are matched by Track.equals, while saved albums are matched by
                // ids.
                if (t.equals(task.getTrack())) {
                    state = 2;
                    find = true;
                    break;
                }
            }

            if (!find) {
                for (int i = 0; i < pendingQueue.size2(); i++) {
                    DownloadTask task = (DownloadTask) pendingQueue.getTask(i);
                    if (t.equals(task.getTrack())) {
                        state = 2;
                        find = true;
                        break;
                    }
                }
                if (find) {
                    state = 2;
                } else {
                    loop1: for (final Album dbAlbum : albums) {
                        if (a.getId() == dbAlbum.getId()) {
                            List<Track> tlist = dbAlbum.getTracks();
                            for (final Track dbTrack : tlist) {
                                if (t.getId() == dbTrack.getId()) {
                                    state = 3;
                                    break loop1;
                                }
                            }
                        }
                    }
                }
            }

        }
        return state;
    }

    /**
     * Checks the same three places as getTrackState and returns true on any match, so a track that
     * has already finished also counts as queued.
     */
    public final boolean isTrackQueued(Track t, Album a) {
        boolean contained = false;
        if (t != null) {
            for (int i = 0; i < downloadingTasks.size(); i++) {
                DownloadTask task = (DownloadTask) downloadingTasks.get(i);
                if (t.equals(task.getTrack())) {
                    contained = true;
                    return contained;
                }
            }
            for (int i = 0; i < pendingQueue.size2(); i++) {
                DownloadTask task = (DownloadTask) pendingQueue.getTask(i);
                if ((task != null) && (t.equals(task.getTrack()))) {
                    contained = true;
                    return contained;
                }
            }
            loop: for (final Album album : albums) {
                if (a.getId() == album.getId()) {
                    List<Track> tlist = album.getTracks();
                    for (final Track track : tlist) {
                        if (t.getId() == track.getId()) {
                            contained = true;
                            break loop;
                        }
                    }
                }
            }
        }
        return contained;
    }

    public final Album getFavoriteAlbum() {
        return favoriteAlbum;
    }

    public final List<Album> getAlbums() {
        return albums;
    }

    public final List<DownloadTask> getPendingTasks() {
        return pendingQueue.getTasks();
    }

    public final List<DownloadTask> getDownloadingTasks() {
        return downloadingTasks;
    }

    public final List<DownloadTask> getPausedTasks() {
        return pausedTasks;
    }

    public final int getPendingCount() {
        return pendingQueue.size2();
    }

    public final int getDownloadingCount() {
        return downloadingTasks.size();
    }

    public final List<DownloadTask> getDownloadTaskList() {
        // Builds a snapshot in which active tasks come first, in allTasks order, followed by
        // paused ones.
        List<DownloadTask> downloadTaskList = new ArrayList<DownloadTask>();
        long beforeTime = System.currentTimeMillis();
        Log.d(TAG, TAG + "before for Thread name: " + Thread.currentThread().getName() + "  getDownloadTaskList   ");
        List<DownloadTask> pausedTaskList = new ArrayList<DownloadTask>();
        synchronized (allTasks) {
            DownloadTask temp = null;
            for (int i = 0, size = allTasks.size(); i < size; i++) {
                // findTask swaps each entry for the equal instance held in the live lists; entries
                // found in none of them are left out.
                temp = findTask(allTasks.get(i));
                if (temp != null) {
                    if (DownloadTask.Status.PAUSE.equals(temp.getStatus())) {
                        pausedTaskList.add(temp);
                    } else {
                        downloadTaskList.add(temp);
                    }
                }
            }
        }
        downloadTaskList.addAll(pausedTaskList);
        long nowTime = System.currentTimeMillis();
        // Logs how long the walk took, in milliseconds.
        Log.d(TAG, TAG + "after for Thread name: " + Thread.currentThread().getName() + "  getDownloadTaskList   " + (nowTime - beforeTime)
                + " Millis.");
        return downloadTaskList;
    }

    /**
     * Searches downloading, then paused, then pending, and returns the first equal element, or
     * null when none matches.
     */
    private synchronized DownloadTask findTask(DownloadTask needTask) {
        DownloadTask t = null;
        int pos = downloadingTasks.indexOf(needTask);
        if ((pos >= 0) && (downloadingTasks.size() > pos)) {
            t = downloadingTasks.get(pos);
        } else {
            pos = pausedTasks.indexOf(needTask);
            if ((pos >= 0) && (pausedTasks.size() > pos)) {
                t = pausedTasks.get(pos);
            } else {
                pos = pendingQueue.getTasks().indexOf(needTask);
                if ((pos >= 0) && (pendingQueue.getTasks().size() > pos)) {
                    t = pendingQueue.getTasks().get(pos);
                }
            }
        }
        return t;
    }

    public final int getAllTaskCount() {
        return allTasks.size();
    }

    public final void pauseAll() {
        // Pending tasks move, in order, to the head of paused and also to the head of allTasks;
        // after that the pending list is emptied.
        pausedTasks.addAll(0, pendingQueue.getTasks());
        allTasks.removeAll(pendingQueue.getTasks());
        allTasks.addAll(0, pendingQueue.getTasks());
        pendingQueue.getTasks().clear();
        // FAILED tasks keep their status, so resumeTasks and retryTask delete their files before
        // queuing them again.
        for (DownloadTask task : pausedTasks) {
            if (task != null && !DownloadTask.Status.FAILED.equals(task.getStatus()))
                task.setStatus(DownloadTask.Status.PAUSE);
        }
        DownloadTask task = null;
        // Walks backwards so that removing the current element does not shift elements still to be
        // visited. Each running task is paused and replaced by a new task inserted at index 0, so
        // running tasks end up ahead of the former pending ones, e.g. pending A, B and downloading
        // C give paused C, A, B.
        for (int i = downloadingTasks.size() - 1; i >= 0; i--) {
            task = downloadingTasks.get(i);
            if (task != null) {
                if (downloadingTasks.contains(task)) {
                    task.pause();
                    downloadingTasks.remove(task);
                    allTasks.remove(task);
                    DownloadTask newTask = createTask(task.getTrack(), task.getAlbum());
                    newTask.setStatus(DownloadTask.Status.PAUSE);
                    pausedTasks.add(0, newTask);
                    allTasks.add(0, newTask);
                }
            }
        }
        // Broadcasts type 11, then saves the paused set to storage.
        Intent msg = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi");
        msg.putExtra("type", 11);
        context.sendBroadcast(msg);
        storage.pauseAll(pausedTasks);
    }

    public final synchronized void deleteAlbum(Album album) {
        if (album == null) {
            return;
        }
        // For a negative id, meaning the favorite album, each favorite track's stored row and
        // files are deleted, using an album rebuilt from the track's own album id, made negative,
        // and its album title, so paths come from the track's album rather than the favorite
        // album.
        if (album.getId() < 0) {
            List<Track> tlist = favoriteAlbum.getTracks();
            for (final Track fav_t : tlist) {
                Album f_album = new Album(0 - Math.abs(fav_t.getAlbumId()));
                f_album.setTitle(fav_t.getAlbumTitle());
                storage.deleteById(fav_t.getId());
                deleteTrackFiles(fav_t, f_album);
            }
            // deleteAlbumDirs removes only those favorite-album directories that are already
            // empty.
            deleteAlbumDirs("我的赞", -123);
            favoriteAlbum.getTracks().clear();
            // The API receives the absolute album id.
            ApiConfig.initClient().deleteDownload(context, Math.abs(album.getId()));
        } else {
            // A normal album leaves albums at once, while its files and rows are deleted on
            // AlbumReloadThread, so this call returns before deletion ends.
            int idx = albums.indexOf(album);
            if (idx >= 0) {
                albums.remove(idx);
            }
            new AlbumReloadThread(this, album).start();
            int id = album.getId();
            ApiConfig.initClient().deleteDownload(context, id);
        }
        // Both branches end with a type 10 broadcast carrying the album.
        Intent msg = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi");
        msg.putExtra("type", 10);
        msg.putExtra("data_album", album);
        context.sendBroadcast(msg);
    }

    /**
     * album must not be null, because its id is read first. Both branches end by starting a
     * TaskFinishThread for the pair, except when the favorite album is empty.
     */
    public final synchronized void removeTrackFromAlbum(Track track, Album album) {
        // Undoes saveCompletedTask by subtracting the track's file size from the downloaded bytes. A
        // normal album leaves albums when its last track goes, but favoriteAlbum stays, only
        // emptied.
        if (album.getId() < 0) {
            List<Track> tlist = favoriteAlbum.getTracks();
            // Returns early when the favorite album has no tracks, which skips the
            // TaskFinishThread.
            if ((tlist == null) || tlist.isEmpty()) {
                return;
            }
            int idx = tlist.indexOf(track);
            Log.d(TAG, TAG + "fav tracks remove idx =- " + idx);
            if (idx >= 0) {
                tlist = favoriteAlbum.getTracks();
                if ((tlist != null) && !tlist.isEmpty()) {
                    // Example: 1250 bytes minus a 250-byte track leaves 1000.
                    favoriteAlbum.setDownloadedBytes(favoriteAlbum.getDownloadedBytes() - track.getFileSizeHq());
                    boolean b = tlist.remove(track);
                    Log.d(TAG, TAG + "fav tracks remove flag =- " + b);
                    if (tlist.isEmpty()) {
                        favoriteAlbum.getTracks().clear();
                    }
                }
            }
        } else {
            int idx = albums.indexOf(album);
            if (idx >= 0) {
                Album dbAlbum = albums.get(idx);
                List<Track> tlist = dbAlbum.getTracks();
                if ((tlist != null) && (!tlist.isEmpty())) {
                    dbAlbum.setDownloadedBytes(dbAlbum.getDownloadedBytes() - track.getFileSizeHq());
                    tlist.remove(track);
                    if (tlist.isEmpty()) {
                        albums.remove(dbAlbum);
                    }
                }
            }
        }
        new TaskFinishThread(this, track, album).start();
    }

    /**
     * Takes the track out of its album, then passes it to removeTrack when it is no longer
     * downloading, pending or saved.
     */
    public final synchronized void removeTrackCompletely(Track track, Album album) {
        removeTrackFromAlbum(track, album);
        if (!isTrackQueued(track, album))
            removeTrack(track, album);
    }

    /**
     * Posts a TaskRemover to the main thread's Looper, broadcasts type 4 and starts a
     * TaskRemovalThread; the posted runnable runs later on the main thread, so it can run after
     * that thread has started.
     */
    public final void notifyTaskResult(DownloadTask task, CompletionListener result) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new TaskRemover(this, task, result));
        Intent msg = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi");
        msg.putExtra("type", 4);
        context.sendBroadcast(msg);
        new TaskRemovalThread(this, task).start();
    }

    /**
     * Builds a throwaway Album with only the given title and id so that TrackFiles can compute the
     * directory paths.
     */
    static void deleteAlbumDirs(String dirName, int albumId) {
        Album tempDirAlbum = new Album(albumId);
        tempDirAlbum.setTitle(dirName);
        List<String> paths = TrackFiles.buildDirectoryPaths(tempDirAlbum);
        for (String path : paths) {
            File dir = new File(path);
            // Deletes a path only when it exists, is a directory, and lists nothing or cannot be
            // listed; directories holding files are kept.
            if (!((dir.list() != null && dir.list().length != 0) || !dir.exists() || !dir.isDirectory()))
                FileUtils.deleteRecursive(dir);
        }
    }

    /**
     * Sets the track's album id and title from the album before listing files, so the track object
     * is changed as a side effect. A negative id stays as it is, e.g. -123 stays -123. With a null
     * track or album nothing is deleted.
     */
    static void deleteTrackFiles(Track track, Album album) {
        List<File> fileList = new ArrayList<File>();
        if ((track != null) && (album != null)) {
            if ((track != null) && (album != null)) {
                if (album.getId() < 0) {
                    track.setAlbumId(0 - Math.abs(album.getId()));
                } else {
                    track.setAlbumId(album.getId());
                }
                track.setAlbumTitle(album.getTitle());
            }
            fileList = TrackFiles.listCandidateFiles(track);
        }
        for (final File f : fileList) {
            // Skips null entries, missing paths and anything that is not a regular file.
            if ((f == null) || (!f.exists()) || (!f.isFile())) {
                continue;
            }
            f.delete();
        }
    }

    /**
     * A running task is stopped and replaced by a new PAUSE task in paused, and a pending task is
     * moved to paused. The type 3 broadcast goes out only when notify is set and a list actually
     * gave up the task.
     */
    public final synchronized void pauseTask(DownloadTask task, boolean notify) {
        boolean bDownload = false;
        boolean bPendding = false;
        if (task != null) {
            task.setStatus(DownloadTask.Status.PAUSE);
            if (downloadingTasks.contains(task)) {
                task.pause();
                bDownload = downloadingTasks.remove(task);
                task = createTask(task.getTrack(), task.getAlbum());
                task.setStatus(DownloadTask.Status.PAUSE);
                pausedTasks.add(task);
            }
            if (pendingQueue.getTasks().contains(task)) {
                bPendding = pendingQueue.getTasks().remove(task);
                pausedTasks.add(task);
            }
            synchronized (lock) {
                if (notify) {
                    if (bPendding || bDownload) {
                        Intent msg = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi");
                        msg.putExtra("type", 3);
                        msg.putExtra("data_track", task.getTrack());
                        msg.putExtra("data_album", task.getAlbum());
                        context.sendBroadcast(msg);
                    }
                }
            }
        }
    }

    /**
     * Moves every paused task back to pending as a new task with the same track, album and
     * listener, after deleting the files of FAILED ones. allTasks is left as it is. When paused is
     * empty, nothing happens, not even the type 12 broadcast.
     */
    public final void resumeTasks() {
        if (pausedTasks.size() > 0) {
            DownloadTask task = null;
            for (int i = 0; i < pausedTasks.size(); i++) {
                task = pausedTasks.get(i);
                if (task != null) {
                    if (DownloadTask.Status.FAILED.equals(task.getStatus())) {
                        deleteTrackFiles(task.getTrack(), task.getAlbum());
                    }
                    DownloadTask newTask = new DownloadTask(task.getTrack(), task.getAlbum(), task.getListener());
                    // enqueue skips a task that equals one already pending.
                    pendingQueue.enqueue(newTask);
                }
            }
            pausedTasks.clear();
            Intent msg = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi");
            msg.putExtra("type", 12);
            context.sendBroadcast(msg);
        }
    }

    /**
     * Acts only when desiredTask is in paused: the paused instance is replaced by a new task
     * queued at the end of pending, and a type 5 broadcast follows.
     */
    public final synchronized void retryTask(DownloadTask desiredTask) {
        if ((desiredTask == null) || (!pausedTasks.contains(desiredTask))) {
            return;
        }
        int pos = pausedTasks.indexOf(desiredTask);
        if (pos >= 0) {
            DownloadTask paused = pausedTasks.get(pos);
            if (DownloadTask.Status.FAILED.equals(paused.getStatus())) {
                deleteTrackFiles(paused.getTrack(), paused.getAlbum());
            }
            allTasks.remove(paused);
            // The new task goes into allTasks just after the active entries, at the downloading
            // count plus the pending count, e.g. 1 downloading and 2 pending give index 3; when
            // allTasks is shorter than that, the task is appended.
            int idx = downloadingTasks.size() + pendingQueue.size2();
            DownloadTask new_desired = new DownloadTask(desiredTask.getTrack(), desiredTask.getAlbum(), desiredTask.getListener());
            if (idx < allTasks.size()) {
                allTasks.add(idx, new_desired);
            } else {
                allTasks.add(new_desired);
            }
            pendingQueue.enqueue(new_desired);
            pausedTasks.remove(paused);
        }
        Intent msg = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi");
        msg.putExtra("type", 5);
        msg.putExtra("data_track", desiredTask.getTrack());
        msg.putExtra("data_album", desiredTask.getAlbum());
        context.sendBroadcast(msg);
    }

    /**
     * Tasks that are not in downloading are ignored.
     */
    final synchronized void completeTask(DownloadTask task) {
        Log.d(TAG, " completeTask the task is :" + task + " mDownloadingTasks.contains(task) " + downloadingTasks.contains(task));
        if (downloadingTasks.contains(task)) {
            task.setStatus(DownloadTask.Status.DONE);
            // The task is filed into albums before it leaves downloading; removing it from
            // downloading lets take hand out the next pending task.
            saveCompletedTask(task);
            downloadingTasks.remove(task);
            allTasks.remove(task);
            Intent msg = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi");
            msg.putExtra("type", 1);
            msg.putExtra("data_track", task.getTrack());
            msg.putExtra("data_album", task.getAlbum());
            context.sendBroadcast(msg);
            if (listeners != null) {
                // 通知UI更新界面
                for (AlbumListener al : listeners) {
                    if (al != null) {
                        task.getTrack();
                        task.getAlbum();
                        al.onAdded();
                    }
                }
            }
            // When nothing is downloading or pending, the same intent goes out again with its type
            // changed to 20; its track and album extras are still set.
            if ((downloadingTasks.size() == 0) && (pendingQueue.size2() == 0)) {
                msg.putExtra("type", 20);
                context.sendBroadcast(msg);
            }
        }
    }

    /**
     * Each task gets a UiDownloadListener tied to its track. The task is read from the weak
     * reference before the finally block clears it, so the caller receives the task itself.
     */
    final DownloadTask createTask(Track track, Album album) {
        DownloadListener dListener = new UiDownloadListener(this, track);
        WeakReference<DownloadListener> weakListener = new WeakReference<DownloadListener>(dListener);
        DownloadTask task = new DownloadTask(track, album, weakListener.get());
        WeakReference<DownloadTask> weakTask = new WeakReference<DownloadTask>(task);
        try {
            return weakTask.get();
        } finally {
            weakListener.clear();
            weakTask.clear();
        }
    }
}
