/*
 * Looks up bitmaps by URL in three steps. It tries the soft-reference map first, then a file named
 * after the URL's last path segment in a fixed directory. Otherwise it starts an ImageLoadTask
 * whose result reaches the caller through BitmapHandler.
 */
package com.ralvinex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class ImageCache
{
    
    HashMap<String, SoftReference<Bitmap>> cache = null;
    
    public ImageCache()
    {
        cache = new HashMap<String, SoftReference<Bitmap>>();
    }
    
    /**
     * ImageView加载网络图片。若已经在cache或本地目录中，返回bitmap，否则异步加载并返回null
     */
    
    public final Bitmap loadBitmap(ImageView iv, String url, BitmapCallback callback)
    {
        if (cache.containsKey(url))
        {
            // Soft references can be cleared by the collector. A present key whose bitmap is gone
            // skips the disk check and goes to the async load.
            Bitmap b = cache.get(url).get();
            if (b != null)
            {
                return b;
            }
        }
        else
        {
            String imageName = url.substring(url.lastIndexOf("/") + 1);
            String path = "/mnt/sdcard/test/";
            File file = new File(path);
            File[] files = file.listFiles();
            if (files != null)
            {
                int index = 0;
                while (index < files.length)
                {
                    if (imageName.equals(files[index].getName()))
                    {
                        break;
                    }
                    index++;
                    
                }
                if (index < files.length)
                {
                    // Decoded straight from disk and not added to the map.
                    return BitmapFactory.decodeFile(path + imageName);
                }
            }
        }
        
        BitmapHandler handler = new BitmapHandler(this, callback, iv);
        ImageLoadTask task = new ImageLoadTask(this, url, handler);
        task.start();
        return null;
    }
    
}
