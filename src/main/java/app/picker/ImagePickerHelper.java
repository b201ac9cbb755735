/*
 * Configures and launches a media selector from an Activity or a Fragment and plugs in three
 * callbacks. MediaPathResolver rewrites paths on each selected item. CompressCallback runs the
 * selected files through a compression chain and records the output path on each item. CropCallback
 * opens a crop screen that writes into a Sandbox folder under the app's external files directory.
 * Each public launcher builds its own fluent chain on PictureSelector and passes null for crop or
 * compression when that flag is off. fillMediaSize is separate: it fills in missing dimensions on
 * results handed back to the caller.
 */
package app.picker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.fenvanor.ui.R;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;

import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.luck.picture.lib.utils.SdkVersionUtils;
import com.luck.picture.lib.utils.StyleUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.OnRenameListener;

import com.luck.picture.lib.config.SelectMimeType;

import app.engine.ContextChecker;
import app.engine.TranslateLanguageProvider;
import app.selector.SelectorEngine;

import com.luck.picture.lib.engine.SandboxFileEngine;

public class ImagePickerHelper {
    /**
     * Read by createCropOptions for colors and by getSandboxDir for the external files directory;
     * CropCallback reaches both methods through the enclosing instance.
     */
    private Context context;

    public ImagePickerHelper(Context context) {
        this.context = context;
    }

    /**
     * UCrop剪裁选项
     */
    private com.yalantis.ucrop.a_2.a_3 createCropOptions() {
        // A new options object is built for every crop. The calls up to r(800, 800) use fixed
        // arguments, the sandbox path and the MIME types from getCropMimeTypes; only the colors
        // set afterwards vary.
        com.yalantis.ucrop.a_2.a_3 options = new com.yalantis.ucrop.a_2.a_3();
        options.j(true);
        options.i(false);
        options.k(true);
        options.l(true);
        options.g(false);
        options.q(1.0F, 1.0F);
        // Receives null when getSandboxDir finds no external files directory.
        options.h(getSandboxDir());
        options.b(false);
        options.f(true);
        options.m(getCropMimeTypes());
        options.d(false);
        options.e(false);
        options.r(800, 800);

        // The style object is newly constructed, so which branch runs depends only on the default
        // that its getSelectMainStyle().getStatusBarColor() holds.
        com.luck.picture.lib.style.PictureSelectorStyle selectorStyle = new com.luck.picture.lib.style.PictureSelectorStyle();
        int statusBarColor, toolbarColor;

        // A nonzero getStatusBarColor() sends the colors through the style-driven branch; zero
        // falls through to the fixed grey and white below.
        if (selectorStyle.getSelectMainStyle().getStatusBarColor() != 0) {
            // 使用自定义样式
            SelectMainStyle mainStyle = selectorStyle.getSelectMainStyle();
            boolean isDarkStatusBar = mainStyle.isDarkStatusBarBlack();
            statusBarColor = mainStyle.getStatusBarColor();
            // c receives isDarkStatusBarBlack() from the main style, and only in this branch.
            options.c(isDarkStatusBar);
            
            // 设置状态栏颜色，如果无效则使用默认灰色
            if (StyleUtils.checkStyleValidity(statusBarColor)) {
                options.n(statusBarColor);
            } else {
                statusBarColor = ContextCompat.getColor(context, R.color.ps_color_grey);
                options.n(statusBarColor);
            }
            // o receives the same color that went to n, whether it came from the style or from the
            // grey fallback.
            options.o(statusBarColor);
            
            TitleBarStyle titleBarStyle = selectorStyle.getTitleBarStyle();
            // The toolbar color follows the same rule: the title bar's getTitleBackgroundColor()
            // value when StyleUtils.checkStyleValidity accepts it, and white otherwise.
            if (StyleUtils.checkStyleValidity(titleBarStyle.getTitleBackgroundColor())) {
                toolbarColor = titleBarStyle.getTitleBackgroundColor();
            } else {
                toolbarColor = ContextCompat.getColor(context, R.color.ps_color_white);
            }
        } else {
            // 使用默认样式
            statusBarColor = ContextCompat.getColor(context, R.color.ps_color_grey);
            // Grey goes to both n and o and white is kept for the toolbar, the same values the
            // branch above uses as fallbacks.
            options.n(statusBarColor);
            options.o(statusBarColor);
            toolbarColor = ContextCompat.getColor(context, R.color.ps_color_white);
        }
        
        // Both branches assign toolbarColor, so p always receives a resolved color.
        options.p(toolbarColor);
        return options;
    }

    /**
     * 获取剪裁支持的媒体类型
     */
    private String[] getCropMimeTypes() {
        // Two entries from PictureMimeType, passed to options.m in createCropOptions.
        return new String[]{com.luck.picture.lib.config.PictureMimeType.ofGIF(), com.luck.picture.lib.config.PictureMimeType.ofWEBP()};
    }

    /**
     * 获取沙盒目录
     */
    private String getSandboxDir() {
        // getExternalFilesDir returns null when shared storage is not available; CropCallback then
        // finds the path empty and skips cropping.
        File externalFilesDir = context.getExternalFilesDir("");
        if (externalFilesDir == null) {
            return null;
        }
        File customFile = new File(externalFilesDir.getAbsolutePath(), "Sandbox");
        if (!customFile.exists()) {
            // Created on first use. The returned path ends with a separator, for example the
            // external files directory followed by Sandbox/.
            customFile.mkdirs();
        }
        return customFile.getAbsolutePath() + File.separator;
    }

    /**
     * 文件路径处理
     */
    private static class MediaPathResolver implements SandboxFileEngine {
        @Override
        public void onStartSandboxFileTransform(Context context, boolean isAndroidQ, int position, LocalMedia item, com.luck.picture.lib.interfaces.OnCallbackIndexListener<LocalMedia> call) {
            // When PictureMimeType.isContent holds for getAvailablePath(), setSandboxPath receives
            // the converted path. This is independent of the isAndroidQ branch, so one item may get
            // SandboxTransformUtils.copyPathToSandbox computed twice.
            if (com.luck.picture.lib.config.PictureMimeType.isContent(item.getAvailablePath())) {
                item.setSandboxPath(SandboxTransformUtils.copyPathToSandbox(context, item.getPath(), item.getMimeType()));
            }

            if (isAndroidQ) {
                String androidQToPath = SandboxTransformUtils.copyPathToSandbox(context, item.getPath(), item.getMimeType());
                item.setSandboxPath(androidQToPath);
                // setOriginal records whether the conversion produced a non-empty path;
                // setSandboxPath receives the result even when it is null or empty.
                item.setOriginal(!TextUtils.isEmpty(androidQToPath));
            }

            call.onCall(item, position);
        }
    }

    /**
     * 图片压缩回调
     */
    private static class CompressCallback implements com.luck.picture.lib.engine.CompressEngine {
        @Override
        public void onStartCompress(Context context, ArrayList<LocalMedia> list, com.luck.picture.lib.interfaces.OnCallbackListener<ArrayList<LocalMedia>> call) {
            // pathList is index-aligned with list, one Uri per item, which lets the success and
            // error handlers look items up by the reported index.
            List<Uri> pathList = new ArrayList<>();

            for (int i=0; i < list.size(); ++i) {
                LocalMedia localMedia = list.get(i);
                String realPath = localMedia.getAvailablePath();
                // Paths for which PictureMimeType.isContent or isHasHttp is true are parsed as Uri
                // strings; every other path is treated as a local file and wrapped with
                // Uri.fromFile.
                pathList.add(!com.luck.picture.lib.config.PictureMimeType.isContent(realPath) && !com.luck.picture.lib.config.PictureMimeType.isHasHttp(realPath) ? Uri.fromFile(new File(realPath)) : Uri.parse(realPath));
            }

            // pathList gains one entry per item, so this is reached only for an empty list, which
            // is returned untouched.
            if (pathList.size() == 0) {
                call.onCall(list);
                return;
            }

            top.zibin.luban.Luban.with(context)
                    .load(pathList)
                    .ignoreBy(100)
                    .filter(new top.zibin.luban.CompressionPredicate() {
                        @Override
                        public boolean apply(String s) {
                            // Filter over each source string: true only when
                            // PictureMimeType.isUrlHasImage holds and isHasHttp does not.
                            return com.luck.picture.lib.config.PictureMimeType.isUrlHasImage(s) && !com.luck.picture.lib.config.PictureMimeType.isHasHttp(s);
                        }
                    })
                    .setRenameListener(new OnRenameListener() {
                        @Override
                        public String rename(String toSize) {
                            // The output name keeps the source extension from the last dot, so a
                            // source ending in photo.png gives com.luck.picture.lib.utils.DateUtils.getCreateFileName("CMP_") followed by .png;
                            // a source with no dot gets .jpg.
                            int indexOf = toSize.lastIndexOf(".");
                            String postfix = indexOf != -1 ? toSize.substring(indexOf) : ".jpg";
                            return com.luck.picture.lib.utils.DateUtils.getCreateFileName("CMP_") + postfix;
                        }
                    })
                    .setCompressListener(new top.zibin.luban.OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(int index, File result) {
                            // index is a position in list, which relies on pathList having been
                            // built in the same order.
                            LocalMedia localMedia = list.get(index);
                            if (result.exists() && !TextUtils.isEmpty(result.getAbsolutePath())) {
                                localMedia.setCompressed(true);
                                localMedia.setCompressPath(result.getAbsolutePath());
                                // setSandboxPath receives getCompressPath() only when
                                // SdkVersionUtils.isQ() holds; otherwise it is set to null.
                                localMedia.setSandboxPath(SdkVersionUtils.isQ() ? localMedia.getCompressPath() : null);
                            }
                            // The list is handed back only when the reported index is the last
                            // position; earlier indices only update their own item.
                            if (index == list.size() - 1) {
                                call.onCall(list);
                            }

                        }

                        @Override
                        public void onError(int index, Throwable e) {
                            // An error with index -1 touches no item and does not deliver the list.
                            // Any other index resets setCompressed, setCompressPath and
                            // setSandboxPath on that item before the same last-position check.
                            if (index != -1) {
                                LocalMedia localMedia = list.get(index);
                                localMedia.setCompressed(false);
                                localMedia.setCompressPath((String) null);
                                localMedia.setSandboxPath((String) null);
                                if (index == list.size() - 1) {
                                    call.onCall(list);
                                }

                            }
                        }
                    }).launch();
        }
    }

    /**
     * 图片剪裁回调
     */
    private class CropCallback implements com.luck.picture.lib.engine.CropEngine {

        @Override
        public void onStartCrop(Fragment fragment, LocalMedia currentLocalMedia, ArrayList<LocalMedia> dataSource, int requestCode) {
            String currentPath = currentLocalMedia.getAvailablePath();
            // Same rule as in CompressCallback: when PictureMimeType.isContent or isHasHttp is true
            // the path goes through Uri.parse, otherwise it is a local file.
            Uri inputUri = !com.luck.picture.lib.config.PictureMimeType.isContent(currentPath) && !com.luck.picture.lib.config.PictureMimeType.isHasHttp(currentPath)
                    ? Uri.fromFile(new File(currentPath))
                    : Uri.parse(currentPath);
            // The file name is DateUtils.getCreateFileName with the prefix CROP_ followed by .jpg,
            // and the file is placed in the sandbox directory.
            String destinationFileName = com.luck.picture.lib.utils.DateUtils.getCreateFileName("CROP_") + ".jpg";
            String sandboxDir = getSandboxDir();
            // Without a sandbox directory there is nowhere to write, so the crop is not started
            // and nothing is reported from here.
            if (TextUtils.isEmpty(sandboxDir)) {
                return;
            }

            Uri outputUri = Uri.fromFile(new File(sandboxDir, destinationFileName));
            com.yalantis.ucrop.a_2.a_3 options = createCropOptions();
            ArrayList<String> cropAspectRatioList = new ArrayList<>();

            // Collects getAvailablePath() of every item in dataSource, in order, as the third
            // argument of i.
            for (int i = 0; i < dataSource.size(); ++i) {
                LocalMedia media = dataSource.get(i);
                cropAspectRatioList.add(media.getAvailablePath());
            }

            // i takes the input Uri, the output Uri and the path list; l then applies the options
            // built above and j installs the image loader.
            com.yalantis.ucrop.a_2 uCrop = com.yalantis.ucrop.a_2.i(inputUri, outputUri, cropAspectRatioList);
            uCrop.l(options);
            uCrop.j(new ga.c_2() {
                @Override
                public void a(Context context, String url, ImageView imageView) {
                    // Returns before Glide is touched when ContextChecker rejects the context;
                    // otherwise the image loads resized to 180 by 180 pixels.
                    if (!ContextChecker.isValid(context)) {
                        return;
                    }
                    Glide.with(context).load(url).override(180, 180).into(imageView);
                }
            });
            // Started with the fragment's activity and the fragment, and requestCode is passed
            // through unchanged.
            uCrop.k(fragment.getActivity(), fragment, requestCode);
        }
    }

    /**
     * 创建导航栏样式
     */
    private static com.luck.picture.lib.style.PictureSelectorStyle buildNavBarStyle(Context ctx) {
        // A fresh style whose only change is white passed to the bottom bar's
        // setBottomNarBarBackgroundColor. Only the general and file selectors use it, not the pick
        // methods.
        com.luck.picture.lib.style.PictureSelectorStyle selectorStyle = new com.luck.picture.lib.style.PictureSelectorStyle();
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        Resources res = ctx.getResources();
        bottomNavBarStyle.setBottomNarBarBackgroundColor(ResourcesCompat.getColor(res, R.color.ps_color_white, null));
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        return selectorStyle;
    }

    /**
     * 填充媒体尺寸
     */
    public ArrayList<LocalMedia> fillMediaSize(ArrayList<LocalMedia> resultList) {
        // Changes the given list in place and returns it; a null list throws. Only items with a
        // zero width or height are measured.
        for (LocalMedia media : resultList) {
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                // getMimeType() decides the branch: PictureMimeType.isHasImage selects
                // MediaUtils.getImageSize on getPath(), PictureMimeType.isHasVideo selects
                // MediaUtils.getVideoSize with PictureAppMaster.getInstance().getAppContext(), and
                // any other item keeps its current size.
                boolean isImage = com.luck.picture.lib.config.PictureMimeType.isHasImage(media.getMimeType());
                com.luck.picture.lib.entity.MediaExtraInfo imageSizeTemp;

                if (isImage) {
                    imageSizeTemp = MediaUtils.getImageSize(media.getPath());
                } else {
                    boolean isVideo = com.luck.picture.lib.config.PictureMimeType.isHasVideo(media.getMimeType());
                    if (!isVideo) {
                        continue;
                    }

                    imageSizeTemp = MediaUtils.getVideoSize(com.luck.picture.lib.app.PictureAppMaster.getInstance().getAppContext(), media.getPath());
                }

                // getWidth() becomes the width and getHeight() the height, replacing both values
                // even when only one of them was zero.
                media.setWidth(imageSizeTemp.getWidth());
                media.setHeight(imageSizeTemp.getHeight());
            }
        }

        return resultList;
    }

    /**
     * 打开图片选择器(Activity)
     */
    public void pickImages(Activity activity, boolean enableCrop, boolean enableCompress) {
        // Chain started from the activity with SelectMimeType.ofImage(). The path resolver and the
        // language provider are always attached, and the chain ends with forResultActivity(909), as
        // in the other two pick methods.
        PictureSelector
                .create(activity)
                .openCamera(SelectMimeType.ofImage())
                .setCropEngine(enableCrop ? new CropCallback() : null)
                .setCompressEngine(enableCompress ? new CompressCallback() : null)
                .setSandboxFileEngine(new MediaPathResolver())
                .setLanguage(TranslateLanguageProvider.getInstance())
                .forResultActivity(909);
    }

    /**
     * 打开图片选择器(Fragment)
     */
    public void pickImagesFromFragment(Fragment fragment, boolean enableCrop, boolean enableCompress) {
        // Same chain as pickImages, except that it starts from create(fragment).
        PictureSelector
                .create(fragment)
                .openCamera(SelectMimeType.ofImage())
                .setCropEngine(enableCrop ? new CropCallback() : null)
                .setCompressEngine(enableCompress ? new CompressCallback() : null)
                .setSandboxFileEngine(new MediaPathResolver())
                .setLanguage(TranslateLanguageProvider.getInstance())
                .forResultActivity(909);
    }

    /**
     * 打开仅图片选择器(Activity)
     */
    public void pickImagesGalleryOnly(Activity activity, boolean enableCrop, boolean enableCompress) {
        // Same as pickImages, with an extra isCameraForegroundService(true) before the callbacks.
        PictureSelector
                .create(activity)
                .openCamera(SelectMimeType.ofImage())
                .isCameraForegroundService(true)
                .setCropEngine(enableCrop ? new CropCallback() : null)
                .setCompressEngine(enableCompress ? new CompressCallback() : null)
                .setSandboxFileEngine(new MediaPathResolver())
                .setLanguage(TranslateLanguageProvider.getInstance())
                .forResultActivity(909);
    }

    /**
     * 启动通用图片选择器
     */
    public void startSelectorForResult(Activity activity,
                                       boolean isSingleSelection,
                                       int maxSelectNum,
                                       boolean enableCrop,
                                       boolean enableCompress,
                                       boolean enableCamera) {
        // Activity variant of the general selector, driven by SelectorEngine. Single selection
        // passes 1 to setSelectionMode and multiple selection passes 2; maxSelectNum goes to
        // setMaxSelectNum and enableCamera to isDisplayCamera. It ends with forResult(188), where
        // the pick methods use 909.
        PictureSelector
                .create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(SelectorEngine.create())
                .setCropEngine(enableCrop ? new CropCallback() : null)
                .setCompressEngine(enableCompress ? new CompressCallback() : null)
                .setSandboxFileEngine(new MediaPathResolver())
                .setSelectionMode(isSingleSelection ? 1 : 2)
                .setLanguage(-1)
                .isDisplayTimeAxis(false)
                .isDisplayCamera(enableCamera)
                .isOpenClickSound(false)
                .setMaxSelectNum(maxSelectNum)
                .setSelectorUIStyle(buildNavBarStyle(activity))
                .setLanguage(TranslateLanguageProvider.getInstance())
                .forResult(188);
    }

    /**
     * 在Fragment中启动通用图片选择器
     */
    public void startSelectorFragment(Fragment fragment,
                                      boolean isSingleSelection,
                                      int maxSelectNum,
                                      boolean enableCrop,
                                      boolean enableCompress,
                                      boolean enableCamera) {
        // Same as startSelectorForResult, but started from the fragment, with the nav bar colors
        // read through fragment.requireContext(), which throws if the fragment is not attached.
        PictureSelector
                .create(fragment)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(SelectorEngine.create())
                .setCropEngine(enableCrop ? new CropCallback() : null)
                .setCompressEngine(enableCompress ? new CompressCallback() : null)
                .setSandboxFileEngine(new MediaPathResolver())
                .setSelectionMode(isSingleSelection ? 1 : 2)
                .setLanguage(-1)
                .isDisplayTimeAxis(false)
                .isDisplayCamera(enableCamera)
                .isOpenClickSound(false)
                .setMaxSelectNum(maxSelectNum)
                .setSelectorUIStyle(buildNavBarStyle(fragment.requireContext()))
                .setLanguage(TranslateLanguageProvider.getInstance())
                .forResult(188);
    }

    /**
     * 在Fragment中启动带预览的通用图片选择器
     */
    public void startSelectorFragmentWithPreview(Fragment fragment,
                                                 boolean isSingleSelection,
                                                 int maxSelectNum,
                                                 boolean enableCrop,
                                                 boolean enableCompress,
                                                 boolean enableCamera,
                                                 boolean enablePreview) {
        // Same as startSelectorFragment, plus isPreviewImage(enablePreview).
        PictureSelector
                .create(fragment)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(SelectorEngine.create())
                .setCropEngine(enableCrop ? new CropCallback() : null)
                .setCompressEngine(enableCompress ? new CompressCallback() : null)
                .setSandboxFileEngine(new MediaPathResolver())
                .setSelectionMode(isSingleSelection ? 1 : 2)
                .setLanguage(-1)
                .isDisplayTimeAxis(false)
                .isDisplayCamera(enableCamera)
                .isOpenClickSound(false)
                .setMaxSelectNum(maxSelectNum)
                .isPreviewImage(enablePreview)
                .setSelectorUIStyle(buildNavBarStyle(fragment.requireContext()))
                .setLanguage(TranslateLanguageProvider.getInstance())
                .forResult(188);
    }

    /**
     * 在Fragment中启动文件选择器
     */
    public void startFileSelectorFragment(Fragment fragment,
                                          boolean isSingleSelection,
                                          int maxSelectNum,
                                          boolean enableCrop,
                                          boolean enableCompress,
                                          boolean enableCamera,
                                          long fileMaxBytes,
                                          int fileMinNum,
                                          int fileMaxNum) {
        // File selector started from a fragment with SelectMimeType.ofAll(), where the Activity and
        // limited variants use SelectMimeType.ofVideo(). fileMaxNum goes to setMaxVideoSelectNum
        // and fileMinNum to both setMinSelectNum and setMinVideoSelectNum. fileMaxBytes is
        // multiplied by 1024 before setSelectMaxFileSize, so 500 becomes 512000.
        PictureSelector
                .create(fragment)
                .openGallery(SelectMimeType.ofAll())
                .setImageEngine(SelectorEngine.create())
                .setCropEngine(enableCrop ? new CropCallback() : null)
                .setCompressEngine(enableCompress ? new CompressCallback() : null)
                .setSandboxFileEngine(new MediaPathResolver())
                .setSelectionMode(isSingleSelection ? 1 : 2)
                .setLanguage(-1)
                .isDisplayTimeAxis(false)
                .isDisplayCamera(enableCamera)
                .isOpenClickSound(false)
                .setMaxSelectNum(maxSelectNum)
                .setMaxVideoSelectNum(fileMaxNum)
                .setMinSelectNum(fileMinNum)
                .setMinVideoSelectNum(fileMinNum)
                .setVideoQuality(1)
                .isWithSelectVideoImage(true)
                .setSelectorUIStyle(buildNavBarStyle(fragment.requireContext()))
                .setSelectMaxFileSize(fileMaxBytes * 1024)
                .setLanguage(TranslateLanguageProvider.getInstance())
                .forResult(188);
    }

    /**
     * 启动文件选择器(Activity)
     */
    public void startFileSelector(Activity activity,
                                  boolean isSingleSelection,
                                  int maxSelectNum,
                                  boolean enableCrop,
                                  boolean enableCompress,
                                  boolean enableCamera,
                                  long fileMaxBytes,
                                  int fileMinNum,
                                  int fileMaxNum) {
        // Activity counterpart of the file selector, using SelectMimeType.ofVideo() with the same
        // count arguments and the same multiplication of fileMaxBytes by 1024.
        PictureSelector
                .create(activity)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(SelectorEngine.create())
                .setCropEngine(enableCrop ? new CropCallback() : null)
                .setCompressEngine(enableCompress ? new CompressCallback() : null)
                .setSandboxFileEngine(new MediaPathResolver())
                .setSelectionMode(isSingleSelection ? 1 : 2)
                .setLanguage(-1)
                .isDisplayTimeAxis(false)
                .isDisplayCamera(enableCamera)
                .isOpenClickSound(false)
                .setMaxSelectNum(maxSelectNum)
                .setMaxVideoSelectNum(fileMaxNum)
                .setMinSelectNum(fileMinNum)
                .setMinVideoSelectNum(fileMinNum)
                .setVideoQuality(1)
                .isWithSelectVideoImage(true)
                .setSelectMaxFileSize(fileMaxBytes * 1024)
                .setSelectorUIStyle(buildNavBarStyle(activity))
                .setLanguage(TranslateLanguageProvider.getInstance())
                .forResult(188);
    }

    /**
     * 在Fragment中启动文件选择器(带大小限制)
     */
    public void startFileSelectorFragmentLimited(Fragment fragment,
                                                 boolean isSingleSelection,
                                                 int maxSelectNum,
                                                 boolean enableCrop,
                                                 boolean enableCompress,
                                                 boolean enableCamera,
                                                 long fileMaxBytes,
                                                 int fileMinNum,
                                                 int fileMaxNum) {
        // Matches startFileSelectorFragment call for call, except that it passes
        // SelectMimeType.ofVideo() to openGallery instead of SelectMimeType.ofAll().
        PictureSelector
                .create(fragment)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(SelectorEngine.create())
                .setCropEngine(enableCrop ? new CropCallback() : null)
                .setCompressEngine(enableCompress ? new CompressCallback() : null)
                .setSandboxFileEngine(new MediaPathResolver())
                .setSelectionMode(isSingleSelection ? 1 : 2)
                .setLanguage(-1)
                .isDisplayTimeAxis(false)
                .isDisplayCamera(enableCamera)
                .isOpenClickSound(false)
                .setMaxSelectNum(maxSelectNum)
                .setMaxVideoSelectNum(fileMaxNum)
                .setMinSelectNum(fileMinNum)
                .setMinVideoSelectNum(fileMinNum)
                .setVideoQuality(1)
                .isWithSelectVideoImage(true)
                .setSelectorUIStyle(buildNavBarStyle(fragment.requireContext()))
                .setSelectMaxFileSize(fileMaxBytes * 1024)
                .setLanguage(TranslateLanguageProvider.getInstance())
                .forResult(188);
    }
}
