/*
 * Loads images into ImageViews through three tiers: an in-memory LRU cache, a .tmp file in the
 * disk cache directory, then a network download. Disk reads and downloads run on a shared thread
 * pool, and results come back through a Handler. The cache, pool and view-to-URL map are static,
 * so every instance shares them and the first constructor call creates them. Each load records the
 * URL wanted for its view, and callbacks recheck that record so a reused view ignores stale
 * results. Handlers bind to the calling thread, so loads must start on a thread with a Looper.
 */
package com.fennelix.fans1.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.fennelix.fans1.AppClient;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载类
 * 
 */
public class BitmapManager extends ImageUtils {
    /**
     * Shared memory cache keyed by URL; its limit of 1024*1024*4 = 4,194,304 is counted in bytes
     * through sizeOf.
     */
    private static LruCache<String, Bitmap> cache;
    private static ExecutorService pool; // 线程池
    /**
     * Weak keys let the entry for a view that is no longer referenced elsewhere be collected
     * instead of pinning the view.
     */
    private static Map<ImageView, String> imageViews;
    // 该map集合存储 键值的形式如下：imageView----url
    // 如果在某个耗时很长的URL图片加载中，该ImageView被新的url加载了
    // 那么当前线程走到handler时，
    // 判断imageViews.get(imageView)----根据imageView取出的url，判断和参数的url是否相等
    // 不相等的话，说明这个ImageView再被其他的加载线程调用，本线程无需更新ui了

    // 设置默认图片
    private Bitmap defaultBmp;

    public BitmapManager() {
        initData();
    }

    public BitmapManager(Bitmap def) {
        initData();
        this.defaultBmp = def;
    }

    private void initData() {
        // Only the first instance builds the shared structures; later instances reuse them, so the
        // 4 MiB limit and the pool of ten threads hold for the whole process.
        if (cache == null) {
            cache = new LruCache<String, Bitmap>(1024 * 1024 * 4) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Cost is the bitmap's pixel memory: row bytes times height on API 12 and
                    // below, getByteCount otherwise; e.g. a 100x100 ARGB_8888 bitmap costs 400*100
                    // = 40,000 bytes, so about 104 of them fit.
                    int byteSize;
                    if (Build.VERSION.SDK_INT <= 12) {
                        byteSize = bitmap.getRowBytes() * bitmap.getHeight();
                    } else {
                        byteSize = bitmap.getByteCount();
                    }
                    return byteSize;
                }
            };
            // 设置用于并发的线程池
            pool = Executors.newFixedThreadPool(10); // 最多十个线程并发
            imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
        }
    }

    /**
     * 设置默认图片的接口
     * 
     * @param bmp
     *            defaultBmp
     */
    public void setDefaultBmp(Bitmap bmp) {
        this.defaultBmp = bmp;
    }

    /**
     * 使用已设置的默认图片加载，无需传入默认的图片Bitmap
     * 
     * @param url
     * @param imageView
     */
    public void loadBitmap(String url, ImageView imageView) {
        // Width and height of 0 make downloadBitmap skip scaling.
        loadBitmap(url, imageView, this.defaultBmp, 0, 0);
    }

    public void loadBitmap(String url, ImageView imageView, Bitmap defaultBmp) {
        loadBitmap(url, imageView, defaultBmp, 0, 0);
    }

    /**
     * Records url as the latest request for the view before anything else, then tries memory, disk
     * and network in that order; width and height only take effect when both are positive and the
     * image has to come from the network.
     */
    public void loadBitmap(String url, ImageView imageView, Bitmap defaultBmp, int width, int height) {
        imageViews.put(imageView, url);

        // 处理url为空，从本地读取设置的默认头像，或是默认的图片
        if (TextUtils.isEmpty(url)) {
            // An empty or null url shows the default; setBitmap's equality check passes because
            // the same value was just stored for this view.
            setBitmap(imageView, url, defaultBmp);
            // 从cache中取出缓存图片
        } else {
            Bitmap bitmap = getBitmapFromCache(url);
            // 判断取出的数据是否为空
            if (bitmap != null) {
                // 检测当前的imageView的url和参数是否一致
                if (imageViews.get(imageView).equals(url)) {
                    imageView.setImageBitmap(bitmap);
                }
            } else {
                // 内存缓存中没有，检查sd卡缓存
                String filename = FileUtils.getFileName(url) + ".tmp";
                Context context = imageView.getContext();
                // 创建本地空间
                File dir = new File(ImageUtils.getCacheDir(context));
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String filepath = ImageUtils.getCacheDir(context) + filename;
                // 通过new File代开缓存图片文件
                File file = new File(filepath);
                if (file.exists()) { // 如果文件存在
                    setBitmapFromSDCard(imageView.getContext(), filename, url, imageView);
                } else {
                    // 没有本地缓存
                    imageView.setImageBitmap(defaultBmp);
                    queueJob(url, imageView, width, height);
                }
            }
        }
    }

    /**
     * @param imageView
     * @param url
     * @param bitmap
     *            接口设置了私有的类型，且对imageView限制为一定要从imageViews的map集合中取出才能设置图片
     */
    private void setBitmap(ImageView imageView, String url, Bitmap bitmap) {
        // 检测当前的imageView的url和参数的url是否一致
        if (TextUtils.equals(imageViews.get(imageView), url)) {
            // On a match the entry is removed after setting, so a later callback for the same view
            // finds no entry and leaves the view alone until loadBitmap records it again.
            imageView.setImageBitmap(bitmap);
            // 将当前的url和imageView从集合中移除
            imageViews.remove(imageView);
        }
    }

    /**
     * 从缓存中获取图片
     */
    public Bitmap getBitmapFromCache(String url) {
        // Returns null on a miss; a hit also moves the entry to most recently used in the LRU
        // order.
        Bitmap bitmap = null;
        if (cache.get(url) != null) {
            bitmap = cache.get(url);
        }
        return bitmap;
    }

    public String getCacheDir() {
        return DIR_PIC_CACHE;
    }

    /**
     * 从sd卡缓存中获取图片
     * 
     * @param context
     * @param filename
     * @param url
     * @param imageView
     */
    private void setBitmapFromSDCard(Context context, final String filename, final String url, final ImageView imageView) {
        // The Handler binds to the calling thread's Looper, so handleMessage runs there while
        // decoding happens on a pool thread.
        final Handler handler_sd = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 取出该ImageView当前对应的url，然后去匹配参数的url是否一致
                String tag = imageViews.get(imageView);
                if (tag != null) {
                    // 列表项复用ImageView时，只有url一致才设置图片，避免图片显示错乱
                    if (msg.obj != null && tag.equals(url)) {
                        setBitmap(imageView, url, (Bitmap) msg.obj);
                        // Putting the decoded file into the memory cache lets the next load of
                        // this url skip the disk.
                        cache.put(url, (Bitmap) msg.obj);
                    } else if (msg.obj == null && tag.equals(url)) {
                        // The cached file could not be decoded, so show the default and download
                        // again.
                        imageView.setImageBitmap(defaultBmp);
                        // The retry passes 0,0, so the re-downloaded image is not scaled.
                        queueJob(url, imageView, 0, 0);
                    }
                }
            }
        };
        // 通过线程池去开启一个线程执行加载图片的操作
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                // Runs on a pool thread; a null result is still sent so the handler can take its
                // fallback branch.
                Bitmap bitmap = ImageUtils.getBitmap(imageView.getContext(), filename);
                message.obj = bitmap;
                handler_sd.sendMessage(message); // 通过消息显示到主线程
            }
        });
    }

    /**
     * 从网络加载图片 -- 加载好之后，保存到sd卡
     * 
     * @param url
     * @param imageView
     */
    public void queueJob(final String url, final ImageView imageView, final int width, final int height) {
        // Unlike the disk handler, this one leaves the map entry in place and saves the bitmap
        // under the same .tmp name loadBitmap looks for; a null download changes nothing, so the
        // default stays shown.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String tag = imageViews.get(imageView); // 取出当前ImageView对应的url
                // ImageView可能已被复用去加载其他url，此时不再更新
                if (tag != null && tag.equals(url)) {
                    if (msg.obj != null) {
                        imageView.setImageBitmap((Bitmap) msg.obj);
                        try {
                            ImageUtils.saveImage(imageView.getContext(), FileUtils.getFileName(url) + ".tmp",
                                    (Bitmap) msg.obj);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                // downloadBitmap has already scaled the bitmap and put it into the memory cache
                // before the message is sent, so it is cached even if the view has moved on.
                message.obj = downloadBitmap(url, width, height);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Downloads and saves on the calling thread with no view or handler, so it blocks until done;
     * downloadBitmap also puts the result into the memory cache.
     */
    public void queueJob(final String url, final Context context, final int width, final int height) {

        try {
            ImageUtils.saveImage(context, FileUtils.getFileName(url) + ".tmp", downloadBitmap(url, width, height));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载Bitmap
     * 
     * @param url
     * @return
     */
    private Bitmap downloadBitmap(String url, int width, int height) {
        Bitmap bitmap = null;
        try {
            // Any exception, including one from scaling, is caught and yields null, which callers
            // treat as no image.
            bitmap = AppClient.getNetBitmap(url);

            // Both sizes must be positive to scale; the output is exactly width x height
            // regardless of the source proportions, so a 200x100 image asked at 50x50 comes out
            // square.
            if (width > 0 && height > 0 && bitmap != null) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }

            if (bitmap != null) {
                // The key is the url alone, so later loads of that url get this scaled result from
                // memory whatever sizes they ask for.
                cache.put(url, bitmap);
                // LruCache中的put方法用于存入缓存
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
