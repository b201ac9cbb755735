/*
 * Configures and launches a media selector from an Activity or a Fragment and plugs in three
 * callbacks. MediaPathResolver rewrites paths on each selected item. CompressCallback runs the
 * selected files through a compression chain and records the output path on each item.
 * CropCallback opens a crop screen that writes into a Sandbox folder under the app's external
 * files directory. Each public launcher builds its own fluent chain on u8.j_2 and passes null for
 * crop or compression when that flag is off. fillMediaSize is separate: it fills in missing
 * dimensions on results handed back to the caller.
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
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;

import j9.j_2;
import j9.l_2;
import j9.m_2;
import j9.r_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oc.g_2;

import v8.e_2;

import app.engine.ContextChecker;
import app.engine.TranslateLanguageProvider;
import app.selector.SelectorEngine;

import x8.i_2;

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
        // that its c().P() holds.
        i9.a_2 selectorStyle = new i9.a_2();
        int statusBarColor, toolbarColor;

        // A nonzero P() sends the colors through the style-driven branch; zero falls through to
        // the fixed grey and white below.
        if (selectorStyle.c().P() != 0) {
            // 使用自定义样式
            SelectMainStyle mainStyle = selectorStyle.c();
            boolean isDarkStatusBar = mainStyle.S();
            statusBarColor = mainStyle.P();
            // c receives S() from the main style, and only in this branch.
            options.c(isDarkStatusBar);
            
            // 设置状态栏颜色，如果无效则使用默认灰色
            if (r_2.c(statusBarColor)) {
                options.n(statusBarColor);
            } else {
                statusBarColor = ContextCompat.getColor(context, R.color.ps_color_grey);
                options.n(statusBarColor);
            }
            // o receives the same color that went to n, whether it came from the style or from the
            // grey fallback.
            options.o(statusBarColor);
            
            TitleBarStyle titleBarStyle = selectorStyle.d();
            // The toolbar color follows the same rule: the title bar's o() value when r_2.c
            // accepts it, and white otherwise.
            if (r_2.c(titleBarStyle.o())) {
                toolbarColor = titleBarStyle.o();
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
        // Two entries from v8.d_2, passed to options.m in createCropOptions.
        return new String[]{v8.d_2.r(), v8.d_2.t()};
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
    private static class MediaPathResolver implements i_2 {
        @Override
        public void a(Context context, boolean isAndroidQ, int position, LocalMedia item, a9.c_2<LocalMedia> call) {
            // When v8.d_2.d holds for d(), m0 receives the converted path. This is independent of
            // the isAndroidQ branch, so one item may get l_2.a computed twice.
            if (v8.d_2.d(item.d())) {
                item.m0(l_2.a(context, item.t(), item.p()));
            }

            if (isAndroidQ) {
                String androidQToPath = l_2.a(context, item.t(), item.p());
                item.h0(androidQToPath);
                // g0 records whether the conversion produced a non-empty path; h0 receives the
                // result even when it is null or empty.
                item.g0(!TextUtils.isEmpty(androidQToPath));
            }

            call.a(item, position);
        }
    }

    /**
     * 图片压缩回调
     */
    private static class CompressCallback implements x8.a_2 {
        @Override
        public void a(Context context, ArrayList<LocalMedia> list, a9.d_2<ArrayList<LocalMedia>> call) {
            // pathList is index-aligned with list, one Uri per item, which lets the success and
            // error handlers look items up by the reported index.
            List<Uri> pathList = new ArrayList<>();

            for (int i=0; i < list.size(); ++i) {
                LocalMedia localMedia = list.get(i);
                String realPath = localMedia.d();
                // Paths for which v8.d_2.d or h is true are parsed as Uri strings; every other
                // path is treated as a local file and wrapped with Uri.fromFile.
                pathList.add(!v8.d_2.d(realPath) && !v8.d_2.h(realPath) ? Uri.fromFile(new File(realPath)) : Uri.parse(realPath));
            }

            // pathList gains one entry per item, so this is reached only for an empty list, which
            // is returned untouched.
            if (pathList.size() == 0) {
                call.a(list);
                return;
            }

            top.zibin.luban.b_2.k(context)
                    .r(pathList)
                    .m(100)
                    .l(new oc.a_2() {
                        @Override
                        public boolean a(String s) {
                            // Filter over each source string: true only when v8.d_2.o holds and h
                            // does not.
                            return v8.d_2.o(s) && !v8.d_2.h(s);
                        }
                    })
                    .t(new g_2() {
                        @Override
                        public String a(String toSize) {
                            // The output name keeps the source extension from the last dot, so a
                            // source ending in photo.png gives j9.d_2.c("CMP_") followed by .png;
                            // a source with no dot gets .jpg.
                            int indexOf = toSize.lastIndexOf(".");
                            String postfix = indexOf != -1 ? toSize.substring(indexOf) : ".jpg";
                            return j9.d_2.c("CMP_") + postfix;
                        }
                    })
                    .s(new oc.e_2() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void b(int index, File result) {
                            // index is a position in list, which relies on pathList having been
                            // built in the same order.
                            LocalMedia localMedia = list.get(index);
                            if (result.exists() && !TextUtils.isEmpty(result.getAbsolutePath())) {
                                localMedia.O(true);
                                localMedia.N(result.getAbsolutePath());
                                // m0 receives g() only when m_2.e() holds; otherwise it is set to
                                // null.
                                localMedia.m0(m_2.e() ? localMedia.g() : null);
                            }
                            // The list is handed back only when the reported index is the last
                            // position; earlier indices only update their own item.
                            if (index == list.size() - 1) {
                                call.a(list);
                            }

                        }

                        @Override
                        public void a(int index, Throwable e) {
                            // An error with index -1 touches no item and does not deliver the
                            // list. Any other index resets O, N and m0 on that item before the
                            // same last-position check.
                            if (index != -1) {
                                LocalMedia localMedia = list.get(index);
                                localMedia.O(false);
                                localMedia.N((String) null);
                                localMedia.m0((String) null);
                                if (index == list.size() - 1) {
                                    call.a(list);
                                }

                            }
                        }
                    }).n();
        }
    }

    /**
     * 图片剪裁回调
     */
    private class CropCallback implements x8.c_2 {

        @Override
        public void a(Fragment fragment, LocalMedia currentLocalMedia, ArrayList<LocalMedia> dataSource, int requestCode) {
            String currentPath = currentLocalMedia.d();
            // Same rule as in CompressCallback: when v8.d_2.d or h is true the path goes through
            // Uri.parse, otherwise it is a local file.
            Uri inputUri = !v8.d_2.d(currentPath) && !v8.d_2.h(currentPath)
                    ? Uri.fromFile(new File(currentPath))
                    : Uri.parse(currentPath);
            // The file name is j9.d_2.c with the prefix CROP_ followed by .jpg, and the file is
            // placed in the sandbox directory.
            String destinationFileName = j9.d_2.c("CROP_") + ".jpg";
            String sandboxDir = getSandboxDir();
            // Without a sandbox directory there is nowhere to write, so the crop is not started
            // and nothing is reported from here.
            if (TextUtils.isEmpty(sandboxDir)) {
                return;
            }

            Uri outputUri = Uri.fromFile(new File(sandboxDir, destinationFileName));
            com.yalantis.ucrop.a_2.a_3 options = createCropOptions();
            ArrayList<String> cropAspectRatioList = new ArrayList<>();

            // Collects d() of every item in dataSource, in order, as the third argument of i.
            for (int i = 0; i < dataSource.size(); ++i) {
                LocalMedia media = dataSource.get(i);
                cropAspectRatioList.add(media.d());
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
    private static i9.a_2 buildNavBarStyle(Context ctx) {
        // A fresh style whose only change is white passed to the bottom bar's q. Only the general
        // and file selectors use it, not the pick methods.
        i9.a_2 selectorStyle = new i9.a_2();
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        Resources res = ctx.getResources();
        bottomNavBarStyle.q(ResourcesCompat.getColor(res, R.color.ps_color_white, null));
        selectorStyle.f(bottomNavBarStyle);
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
                // p() decides the branch: v8.d_2.i selects j_2.g on t(), v8.d_2.j selects j_2.m
                // with t8.b_2.c().b(), and any other item keeps its current size.
                boolean isImage = v8.d_2.i(media.p());
                y8.b_2 imageSizeTemp;

                if (isImage) {
                    imageSizeTemp = j_2.g(media.t());
                } else {
                    boolean isVideo = v8.d_2.j(media.p());
                    if (!isVideo) {
                        continue;
                    }

                    imageSizeTemp = j_2.m(t8.b_2.c().b(), media.t());
                }

                // c() becomes the width and b() the height, replacing both values even when only
                // one of them was zero.
                media.setWidth(imageSizeTemp.c());
                media.setHeight(imageSizeTemp.b());
            }
        }

        return resultList;
    }

    /**
     * 打开图片选择器(Activity)
     */
    public void pickImages(Activity activity, boolean enableCrop, boolean enableCompress) {
        // Chain started from the activity with e_2.c(). The path resolver and the language
        // provider are always attached, and the chain ends with a(909), as in the other two pick
        // methods.
        u8.j_2
                .a(activity)
                .f(e_2.c())
                .d(enableCrop ? new CropCallback() : null)
                .c(enableCompress ? new CompressCallback() : null)
                .f(new MediaPathResolver())
                .e(TranslateLanguageProvider.getInstance())
                .a(909);
    }

    /**
     * 打开图片选择器(Fragment)
     */
    public void pickImagesFromFragment(Fragment fragment, boolean enableCrop, boolean enableCompress) {
        // Same chain as pickImages, except that it starts from b(fragment).
        u8.j_2
                .b(fragment)
                .f(e_2.c())
                .d(enableCrop ? new CropCallback() : null)
                .c(enableCompress ? new CompressCallback() : null)
                .f(new MediaPathResolver())
                .e(TranslateLanguageProvider.getInstance())
                .a(909);
    }

    /**
     * 打开仅图片选择器(Activity)
     */
    public void pickImagesGalleryOnly(Activity activity, boolean enableCrop, boolean enableCompress) {
        // Same as pickImages, with an extra b(true) before the callbacks.
        u8.j_2
                .a(activity)
                .f(e_2.c())
                .b(true)
                .d(enableCrop ? new CropCallback() : null)
                .c(enableCompress ? new CompressCallback() : null)
                .f(new MediaPathResolver())
                .e(TranslateLanguageProvider.getInstance())
                .a(909);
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
        // passes 1 to r and multiple selection passes 2; maxSelectNum goes to k and enableCamera
        // to b. It ends with a(188), where the pick methods use 909.
        u8.j_2
                .a(activity)
                .g(e_2.c())
                .i(SelectorEngine.create())
                .g(enableCrop ? new CropCallback() : null)
                .f(enableCompress ? new CompressCallback() : null)
                .n(new MediaPathResolver())
                .r(isSingleSelection ? 1 : 2)
                .j(-1)
                .c(false)
                .b(enableCamera)
                .e(false)
                .k(maxSelectNum)
                .s(buildNavBarStyle(activity))
                .j(TranslateLanguageProvider.getInstance())
                .a(188);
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
        u8.j_2
                .b(fragment)
                .g(e_2.c())
                .i(SelectorEngine.create())
                .g(enableCrop ? new CropCallback() : null)
                .f(enableCompress ? new CompressCallback() : null)
                .n(new MediaPathResolver())
                .r(isSingleSelection ? 1 : 2)
                .j(-1)
                .c(false)
                .b(enableCamera)
                .e(false)
                .k(maxSelectNum)
                .s(buildNavBarStyle(fragment.requireContext()))
                .j(TranslateLanguageProvider.getInstance())
                .a(188);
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
        // Same as startSelectorFragment, plus h(enablePreview).
        u8.j_2
                .b(fragment)
                .g(e_2.c())
                .i(SelectorEngine.create())
                .g(enableCrop ? new CropCallback() : null)
                .f(enableCompress ? new CompressCallback() : null)
                .n(new MediaPathResolver())
                .r(isSingleSelection ? 1 : 2)
                .j(-1)
                .c(false)
                .b(enableCamera)
                .e(false)
                .k(maxSelectNum)
                .h(enablePreview)
                .s(buildNavBarStyle(fragment.requireContext()))
                .j(TranslateLanguageProvider.getInstance())
                .a(188);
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
        // File selector started from a fragment with e_2.a(), where the Activity and limited
        // variants use e_2.d(). fileMaxNum goes to l and fileMinNum to both m and o. fileMaxBytes
        // is multiplied by 1024 before p, so 500 becomes 512000.
        u8.j_2
                .b(fragment)
                .g(e_2.a())
                .i(SelectorEngine.create())
                .g(enableCrop ? new CropCallback() : null)
                .f(enableCompress ? new CompressCallback() : null)
                .n(new MediaPathResolver())
                .r(isSingleSelection ? 1 : 2)
                .j(-1)
                .c(false)
                .b(enableCamera)
                .e(false)
                .k(maxSelectNum)
                .l(fileMaxNum)
                .m(fileMinNum)
                .o(fileMinNum)
                .q(1)
                .d(true)
                .s(buildNavBarStyle(fragment.requireContext()))
                .p(fileMaxBytes * 1024)
                .j(TranslateLanguageProvider.getInstance())
                .a(188);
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
        // Activity counterpart of the file selector, using e_2.d() with the same count arguments
        // and the same multiplication of fileMaxBytes by 1024.
        u8.j_2
                .a(activity)
                .g(e_2.d())
                .i(SelectorEngine.create())
                .g(enableCrop ? new CropCallback() : null)
                .f(enableCompress ? new CompressCallback() : null)
                .n(new MediaPathResolver())
                .r(isSingleSelection ? 1 : 2)
                .j(-1)
                .c(false)
                .b(enableCamera)
                .e(false)
                .k(maxSelectNum)
                .l(fileMaxNum)
                .m(fileMinNum)
                .o(fileMinNum)
                .q(1)
                .d(true)
                .p(fileMaxBytes * 1024)
                .s(buildNavBarStyle(activity))
                .j(TranslateLanguageProvider.getInstance())
                .a(188);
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
        // Matches startFileSelectorFragment call for call, except that it passes e_2.d() to g
        // instead of e_2.a().
        u8.j_2
                .b(fragment)
                .g(e_2.d())
                .i(SelectorEngine.create())
                .g(enableCrop ? new CropCallback() : null)
                .f(enableCompress ? new CompressCallback() : null)
                .n(new MediaPathResolver())
                .r(isSingleSelection ? 1 : 2)
                .j(-1)
                .c(false)
                .b(enableCamera)
                .e(false)
                .k(maxSelectNum)
                .l(fileMaxNum)
                .m(fileMinNum)
                .o(fileMinNum)
                .q(1)
                .d(true)
                .s(buildNavBarStyle(fragment.requireContext()))
                .p(fileMaxBytes * 1024)
                .j(TranslateLanguageProvider.getInstance())
                .a(188);
    }
}
