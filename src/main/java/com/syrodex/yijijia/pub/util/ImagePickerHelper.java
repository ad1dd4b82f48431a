/*
 * Wraps the ImagePicker library: initImagePicker measures the screen and installs a
 * GlideImageLoader, a for* method configures the shared ImagePicker singleton, and a select or
 * takePhoto call starts ImageGridActivity for a result. Callback-based select methods store their
 * callback in a static field under a fixed request code, and the host must forward its
 * onActivityResult here so the matching callback fires.
 */
package com.syrodex.yijijia.pub.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.WindowManager;

import com.syrodex.yijijia.pub.entity.MImageItem;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerHelper {


    /**
     * Screen size in pixels, ordered so x is the shorter side; stays (0,0) until initImagePicker
     * runs.
     */
    private static final Point sRealSize = new Point();
    private static ImagePickerHelper instance;//单例模式
    /**
     * Fixed request codes that onActivityResult uses to choose which stored callback to call;
     * custom codes passed to selectPicture or takePhoto must differ from them.
     */
    private static final int REQUEST_RESULT_SINGLE = 8888;
    private static final int REQUEST_RESULT_MULTE = 8889;
    /**
     * Only one callback of each kind is kept; a new select call replaces the earlier one, and it
     * stays referenced after it fires.
     */
    private static SingalImagePickCallback singalImagePickCallback;
    private static MultiImagePickCallback multiImagePickCallback;

    public static void initImagePicker(Context context) {
        instance = new ImagePickerHelper();
        updateRealSize(context);
        //设置图片加载器
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
    }

    private static void updateRealSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Picks a size query per API level: reflection on the raw-size methods for 13, reflection
        // on getRealSize for 14 to 16, the public getRealSize from 17, and getSize otherwise; any
        // exception falls back to getSize.
        try {
            if (Build.VERSION.SDK_INT == 13) {
                //noinspection JavaReflectionMemberAccess
                int width = (int) Display.class.getMethod("getRawWidth").invoke(display);
                //noinspection JavaReflectionMemberAccess
                int height = (int) Display.class.getMethod("getRawHeight").invoke(display);
                sRealSize.set(width, height);
            } else if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
                //noinspection JavaReflectionMemberAccess
                Display.class.getMethod("getRealSize", Point.class).invoke(display, sRealSize);
            } else if (Build.VERSION.SDK_INT >= 17) {
                display.getRealSize(sRealSize);
            } else {
                display.getSize(sRealSize);
            }
        } catch (Exception e) {
            display.getSize(sRealSize);
        }

        // Swaps into portrait order so a landscape start gives the same result, e.g. 1920x1080
        // becomes 1080x1920.
        if (sRealSize.x > sRealSize.y) {
            sRealSize.set(sRealSize.y, sRealSize.x);
        }
    }

    //  配置头像选择界面
    public static void forAvatar() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setShowCamera(false);
        imagePicker.setCrop(true);
        // Square crop box at 80% of the screen's short side, e.g. 1080 px gives 864; if sRealSize
        // is still (0,0) it comes out as 0.
        int focus = (int) (sRealSize.x * 0.8f);
        imagePicker.setFocusWidth(focus);
        imagePicker.setFocusHeight(focus);
        imagePicker.setOutPutX(800);
        imagePicker.setOutPutY(800);
        imagePicker.setSelectLimit(9);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setMultiMode(false);
    }

    //配置单张图片选择界面
    public static void forPicture(boolean showCamera) {
        // Uses multi mode capped at one image, with no cropping, so the result is still read from
        // the item list.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setShowCamera(showCamera);
        imagePicker.setCrop(false);
        imagePicker.setMultiMode(true);
        imagePicker.setSelectLimit(1);
    }

    public static void forMutltPicture(int maxPicture) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setMultiMode(true);
        imagePicker.setSelectLimit(maxPicture);
    }

    //  选择图片
    public static void selectPicture(Activity ctx, int requestCode) {
        // Results come back under the caller's own request code; unless it equals one of the fixed
        // codes, onActivityResult here ignores it, so the caller reads the Intent with
        // getSingleResult or getMultiResult.
        Intent intent = new Intent(ctx, ImageGridActivity.class);
        ctx.startActivityForResult(intent, requestCode);
    }

    public static void selectSingalPicture(Activity ctx,SingalImagePickCallback singalImagePickCallback) {
        ImagePickerHelper.singalImagePickCallback = singalImagePickCallback;
        Intent intent = new Intent(ctx, ImageGridActivity.class);
        ctx.startActivityForResult(intent, REQUEST_RESULT_SINGLE);
    }

    public static void selectMultiPictures(Activity ctx,MultiImagePickCallback multiImagePickCallback) {
        ImagePickerHelper.multiImagePickCallback = multiImagePickCallback;
        Intent intent = new Intent(ctx, ImageGridActivity.class);
        ctx.startActivityForResult(intent, REQUEST_RESULT_MULTE);
    }

    public static void selectSingalPicture(Fragment ctx, SingalImagePickCallback singalImagePickCallback){
        ImagePickerHelper.singalImagePickCallback = singalImagePickCallback;
        // Launching through the Fragment delivers the result to that Fragment's onActivityResult,
        // which must forward it here.
        Intent intent = new Intent(ctx.getContext(), ImageGridActivity.class);
        ctx.startActivityForResult(intent, REQUEST_RESULT_SINGLE);
    }

    public static void selectMultiPictures(Fragment ctx, MultiImagePickCallback multiImagePickCallback){
        ImagePickerHelper.multiImagePickCallback = multiImagePickCallback;
        Intent intent = new Intent(ctx.getContext(), ImageGridActivity.class);
        ctx.startActivityForResult(intent, REQUEST_RESULT_MULTE);
    }

    //  拍照
    public static void takePhoto(Activity ctx, int requestCode) {
        Intent intent = new Intent(ctx, ImageGridActivity.class);
        intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
        ctx.startActivityForResult(intent, requestCode);
    }

    @Nullable
    public static ImageItem getSingleResult(Intent data) {
        // Returns the first picked item, or null when data is null, the extra is missing or empty,
        // or reading it throws, for instance a ClassCastException, since exceptions are swallowed.
        ImageItem finalImage = null;
        if (data != null) {
            try {
                //            返回图片列表
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() > 0) {
                    finalImage = images.get(0);
                }
            } catch (Exception e) {
            }
        }
        return finalImage;
    }

    @NonNull
    public static List<MImageItem> getMultiResult(Intent data) {
        // Never returns null: any failure or empty pick yields a new empty list. Each picked
        // ImageItem is copied into an MImageItem carrying only its path.
        if (data != null) {
            try {
                //            返回图片列表
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() > 0) {
                    ArrayList<MImageItem> finalImages = new ArrayList<>();
                    for (ImageItem imageItem : images) {
                        MImageItem mImageItem = new MImageItem();
                        mImageItem.path = imageItem.path;
                        finalImages.add(mImageItem);
                    }
                    return finalImages;
                }
            } catch (Exception e) {
            }
        }
        return new ArrayList<>();
    }


    /**
     * resultCode is not checked, so a cancelled pick still calls the stored callback, with null or
     * an empty list when data carries no items; other request codes are ignored.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_RESULT_SINGLE:
                if (singalImagePickCallback != null) {
                    singalImagePickCallback.onSingalImagePick(getSingleResult(data));
                }
                break;

            case REQUEST_RESULT_MULTE:
                if (multiImagePickCallback != null) {
                    multiImagePickCallback.onMultiImagePick(getMultiResult(data));
                }
                break;
        }
    }

    public interface SingalImagePickCallback {
        void onSingalImagePick(ImageItem imageItem);
    }

    public interface MultiImagePickCallback {
        void onMultiImagePick(List<MImageItem> imageItems);
    }

}
