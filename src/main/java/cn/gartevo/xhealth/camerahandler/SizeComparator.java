package cn.gartevo.xhealth.camerahandler;

import android.util.Size;

import java.util.Comparator;

final class SizeComparator implements Comparator {

    @Override
    public final int compare(Object arg0, Object arg1) {
        Size s1 = (Size)arg0;
        Size s2 = (Size)arg1;
        // Sorts ascending by width only. Heights are ignored, and equal widths return 0.
        int retVal = Integer.compare(s1.getWidth(), s2.getWidth());
        return retVal;
    }

    /**
     * The argument is not used.
     */
    SizeComparator(Camera2Handler setc) {
    }

}
