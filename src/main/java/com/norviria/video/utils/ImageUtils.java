/*
 * Bitmap helpers that scale an image to the screen width or to a view's height, shrink a file by
 * subsampling and repeated JPEG encoding until the encoded data is about 500 KB or less, save
 * bitmaps to app storage or to DCIM/Camera, and register saved files with the system gallery. The
 * instance methods use the screen width captured in the constructor, while the static ones need no
 * instance. Gallery registration uses OkGo's application context. donwloadImg fetches a URL on a
 * background thread, saves the picture, and reports the saved path to a Handler.
 */
package com.norviria.video.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.norviria.framework.utils.SDCard;
import com.lzy.okgo.OkGo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageUtils {

    /**
     * screenWidth is the scaling target for images that are not taller than they are wide.
     */
    private int screenWidth;//屏幕宽
    private int screenHeight;//屏幕高
    public ImageUtils(){
        // 取屏幕的宽高
        if(screenWidth == 0 ){
            // Resources.getSystem() supplies display metrics without needing a Context.
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            screenWidth=dm.widthPixels;
            screenHeight=dm.heightPixels;
        }
    }

    /**
     *  根据屏幕宽度等比缩小图片
     * @param path 图片位置
     * @param view 高度
     * @return 修改的图片
     */
    public Bitmap compressionFiller(String path,View view) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inPreferredConfig=Bitmap.Config.RGB_565;   //默认是Bitmap.Config.ARGB_8888,使用RGB_565则每像素在内存中只占2byte
        option.inPurgeable = true;      //内存不足时位图可被系统回收
        option.inInputShareable = true; //source bitmap如果会被purgeable，同时这个属性设置为true，系统将会复制一份引用数据。其他情况下位图可能会共享一个引用
        // decodeFile returns null for a missing or undecodable file, and the getHeight call below
        // then throws.
        Bitmap img = BitmapFactory.decodeFile(path, option);
        int viewHeight = view.getHeight();  //图片框高度
        int imgHeight = img.getHeight();    //
        int imgWidth = img.getWidth();//
        //根据比例 等比缩小
        float scaleHeight;
        // Portrait images are fitted to the view's height, landscape and square ones to the screen
        // width; one factor for both axes keeps the aspect ratio. For example, a screen width of
        // 1080 and a 2160x1080 image give a factor of 0.5 and a 1080x540 result.
        if(imgHeight > imgWidth){
            scaleHeight = (viewHeight*1.00f)/(imgHeight*1.00f);
        }else{
            scaleHeight = (screenWidth*1.00f)/(imgWidth*1.00f);
        }
        // A zero factor, as from a portrait image and a view of height 0 before layout, skips
        // scaling and returns the decoded bitmap as is.
        if (scaleHeight != 0) {
            Matrix matrix = new Matrix();
            matrix.postScale(scaleHeight, scaleHeight);// 长和宽放大缩小的比例
            img = Bitmap.createBitmap(img, 0, 0, imgWidth, imgHeight, matrix, true);
        }
        Log.i("",img.toString());
        return img;
    }

    /**压缩图片**/
    public static String compressionFiller(String upLoadImgPath) {
        /***sd卡路径的图片******/
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: it fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(upLoadImgPath, options);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        float minPX = 540.0f;
        int size = 1;
        int w = options.outWidth;
        int h = options.outHeight;
        // inSampleSize comes from integer division: a 4000x3000 photo gives 4000/540 = 7, an
        // 800x1200 one gives 1200/860 = 1, and square or small images keep 1.
        if (w > h && w > minPX) {
            size = (int) (w / minPX);
        } else if (w < h && h > 860) {
            size = (int) (h / 860f);
        }

        if (size <= 0)
            size = 1;
        options.inSampleSize = size;
        /****************此方法未做内存回收处理*******************/
        bitmap = BitmapFactory.decodeFile(upLoadImgPath, options);
        //压缩图片
        bitmap =  compressImage(bitmap) ;
        // returnFile is true, so savePicture returns the file; a null file throws here.
        return savePicture(bitmap,true).getPath();
    }

    /**
     *  根据限定的值缩小图片
     * @param path 图片位置
     * @return 修改的图片
     */
    public Bitmap compressionBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options); // 此时返回bm为空

        options.inJustDecodeBounds = false;
        //照片缩放比例
        float minPX = 480.0f;

        //此处可以修改长宽的情况 w 为宽. h 为高 或者 改为 minPX
        int size = 1;

        int w = options.outWidth;
        int h = options.outHeight;

        // Same rule as the static compressionFiller with limits 480 and 800; for example, a
        // 3000x4000 photo gives 4000/800 = 5.
        if (w > h && w > minPX) {
            size = (int) (w / minPX);
        } else if (w < h && h > 800) {
            size = (int) (h / 800f);
        }

        if (size <= 0)
            size = 1;
        options.inSampleSize = size;
        bitmap = BitmapFactory.decodeFile(path, options);
        //压缩图片
        bitmap =  compressImage( bitmap ) ;
        return bitmap;
    }



    /**
     * 质量压缩图片，直到数据不超过500KB
     */
    private static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // Quality drops by 10 per round (100, 90, 80 and so on). The KB test uses integer
        // division, so encoded data of up to 513,023 bytes (500 KB plus 1023 bytes) ends the loop.
        int options = 100;
        //循环判断压缩后图片是否大于指定值.大于则进行压缩
        while ( (baos.toByteArray().length / 1024) > 500) {
            baos.reset();//重置baos即清空baos
            //第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流

            options -= 10;//每次都减少10
            //把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中

        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // The result is decoded back into a full Bitmap, so the 500 KB bound applies only to the
        // encoded JPEG; the pixel dimensions stay the same.
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }

    /**
     *  根据限定的值缩小图片
     * @param image 图片
     * @param view 高度
     * @return 修改的图
     */
    public Bitmap compressionFiller(Bitmap image, View view) {
        // Same scaling rule as compressionFiller(String, View), applied to a bitmap already in
        // memory; a zero factor returns the input unchanged.
        int viewHeight = view.getHeight();  //图片框高度
        int imgHeight = image.getHeight();
        int imgWidth = image.getWidth();
        float scaleHeight;
        if(imgHeight > imgWidth){
            scaleHeight = (viewHeight*1.00f)/(imgHeight*1.00f);
        }else{
            scaleHeight = (screenWidth*1.00f)/(imgWidth*1.00f);
        }
        if (scaleHeight != 0) {
            Matrix matrix = new Matrix();
            matrix.postScale(scaleHeight, scaleHeight);// 长和宽放大缩小的比例
            image = Bitmap.createBitmap(image, 0, 0, imgWidth, imgHeight, matrix, true);
        }
        return image;
    }

    /**
     * 保存图片到本地
     * **/
    public static File savePicture(Bitmap bmp , boolean returnFile) {
        File file = null;
        try {
            // The timestamp path is made as a folder, along with its parent FILE_STATE, and the
            // image goes beside it as that path plus .jpg, e.g. FILE_STATE/<millis> and
            // FILE_STATE/<millis>.jpg.
            String path =  SDCard.getInstance().FILE_STATE +  File.separator +   System.currentTimeMillis();
            File parent = new File(path);
            if(!parent.exists()){
                parent.mkdirs();
            }
            //创建文件保存原始图纸
            String pathName =  path +".jpg"  ;
            file = new File(pathName);
            //文件存在，删除重新创建
            Log.i("TAG", "savePicture: " );
            // Only a same-millisecond clash finds an existing file, and that file is replaced.
            if(file.exists()){
                file.delete();
            }
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            // Written as JPEG at quality 90, as the .jpg name says.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            // With returnFile false the file is written but null is returned.
            if(!returnFile){
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
       // After an IO exception the file object is returned whatever returnFile says, even though
       // it may be empty or only partly written.
       return file;
    }

    /****
     * 加载本地图片
     * @param url
     * @return
     */
    public static Bitmap getLoacalBitmap(String url) {
        // try-with-resources closes the stream in every outcome; an IO error gives null, and
        // decodeStream also gives null for undecodable data.
        try (FileInputStream fis = new FileInputStream(url)) {
            return BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * saveImageBitmap writes into this DCIM/Camera folder without creating it first.
     */
    private static String camerPaht = Environment.getExternalStorageDirectory() + File.separator
            + Environment.DIRECTORY_DCIM +File.separator + "Camera" + File.separator;


    /**
     * 保存截图数据
     *
     * @param bmp
     *            解码后的数据
     */
    public static File saveImageBitmap(Bitmap bmp) {
        // A null bitmap, such as one from a failed download, returns null without touching
        // storage.
        if (bmp == null) {
            return null;
        }
        FileOutputStream out;
        String pictPath = System.currentTimeMillis()+ ".jpg";
        File file = new File(camerPaht, pictPath);
        try {
            file.createNewFile();
            // PNG is lossless, so the encoder ignores the quality argument 90 used below.
            out = new FileOutputStream(file);

            // 第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差 ，第三个参数：保存压缩后的数据的流
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);//保存截图
            out.flush();
            out.close();
            // Gallery registration happens only after the file has been written and closed.
            sendBroadcastFile(file, pictPath);
            Log.i("","已经保存"+ file.getPath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // After an IO error the file object is still returned, not null.
        return file;
    }

    /****
     * 插入系统图库并发送广播通知图库更新
     */
    public static void sendBroadcastFile(File file, String pictPath) {
        try {
            // insertImage copies the file into MediaStore with pictPath as its title; the
            // media-scan broadcast below runs even when this insert throws.
            MediaStore.Images.Media.insertImage(OkGo.getContext().getContentResolver(),
                    file.getAbsolutePath(), pictPath, null);
            Log.i("","截图插入图库 succ");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.i("","截图插入图库 Err" + e);
        }
        //更新图库
        OkGo.getContext().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
        Log.i("","通知图库更新 succ");
    }


    /**
     * 下载图片并保存到本地
     */
    public static void donwloadImg(Context context, String path, final Handler messageHandler){
        // Returns at once; the result arrives later as a Handler message sent from a background
        // thread.
        LoadingImg(path,messageHandler);
    }

    private static void LoadingImg(final String filePath , final Handler messageHandler){
        // One Message per call, filled and sent from the worker thread with what = 17 and the
        // saved path under the key "path".
        final Message message = new Message();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // For an empty path the bitmap stays null, saveImageBitmap returns null and
                    // f.getPath() throws; the catch swallows this, so the handler gets no message,
                    // just as after any download error.
                    if (!StringUtils.isNullOrEmpty(filePath)) {
                        URL url = new URL(filePath);
                        InputStream is = url.openStream();
                         bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                    }

                    File f = saveImageBitmap(bitmap);

                    Bundle bundle = new Bundle();
                    bundle.putString("path",f.getPath());
                    message.setData(bundle);
                    message.what = 17;
                    messageHandler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (Exception err){
                    err.printStackTrace();
                }
            }
        }).start();
    }

}
