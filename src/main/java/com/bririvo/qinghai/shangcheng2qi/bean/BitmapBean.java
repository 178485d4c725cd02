/*
 * Keeps one process-wide list of Bitmap objects in a static field that every caller shares,
 * appending at the end and removing from the front.
 */
package com.bririvo.qinghai.shangcheng2qi.bean;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 储存相片部分接口;
 * */
public class BitmapBean {
    public static ArrayList<Bitmap> bitmaps=new ArrayList<Bitmap>();
    public BitmapBean(){
    }
    public static void Addbitmap(Bitmap mbitmap){
        bitmaps.add(mbitmap);
    }
    public static void Movebitmap(){                                               //去除 List 中第一位;
        if(bitmaps.size()>0){
            bitmaps.remove(0);
        }
    }
    public static void Clean(){                                                    //清空表;
        bitmaps.clear();
    }
    /**
     * Returns the live shared list, not a copy, so changes made through it affect every caller.
     */
    public static ArrayList<Bitmap> GetBitmaplist(){
        return bitmaps;
    }

}
