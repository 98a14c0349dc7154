package com.project.gugu.music.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubePlaylistLinkHandlerFactory;
import org.schabi.newpipe.extractor.services.youtube.linkHandler.YoutubeStreamLinkHandlerFactory;

public class AppUtils {
    private static final float BITMAP_SCALE = 0.4f;

    public static String getPlaylistIdFromUrl(String playlist_url){
        try {
            return YoutubePlaylistLinkHandlerFactory.getInstance().getId(playlist_url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getVideoIdFromUrl(String video_url){
        try {
            return YoutubeStreamLinkHandlerFactory.getInstance().getId(video_url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius){
        //Scale down the bitmap we want to blur and make a copy of it for the output
        Bitmap bitmapDest = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * BITMAP_SCALE), Math.round(bitmap.getHeight() * BITMAP_SCALE), false);
        Bitmap output = Bitmap.createBitmap(bitmapDest);

        //Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(context);

        //Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        //Create the in/out Allocations with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(rs, bitmapDest);
        Allocation allOut = Allocation.createFromBitmap(rs, output);

        //Set the radius of the blur
        blurScript.setRadius(radius);

        //Perform the Renderscript
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);

        //Copy the final bitmap created by the out Allocation to the output bitmap
        allOut.copyTo(output);

        //Release the Renderscript and its objects
        allIn.destroy();
        allOut.destroy();
        blurScript.destroy();
        rs.destroy();

        return output;
    }

    public static FileType getFileType(String fileName){
        if(fileName.endsWith(".m4a") || fileName.endsWith(".wav") || fileName.endsWith(".flac") || fileName.endsWith(".mp3") || fileName.endsWith(".opus")){
            return FileType.AUDIO;
        }else if(fileName.endsWith(".mp4") || fileName.endsWith(".mpeg") || fileName.endsWith(".rm") || fileName.endsWith(".rmvb") || fileName.endsWith(".flv") || fileName.endsWith(".webp") || fileName.endsWith(".webm")){
            return FileType.VIDEO;
        }
        return FileType.UNKNOWN;
    }

    public enum FileType{
        AUDIO,
        VIDEO,
        SUBTITLE,
        UNKNOWN
    }

}
