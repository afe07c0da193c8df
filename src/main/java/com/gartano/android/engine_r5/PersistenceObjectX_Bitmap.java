/*
 * Saves and loads Bitmap objects as files, filling the hooks of the generic PersistenceObjectX
 * base. An existence check tests whether the file is there, and a read decodes the file into a
 * mutable ARGB_8888 bitmap. A write saves the bitmap as PNG, and cleanup deletes each non-null
 * file in the list it is given. The constructor passes the folder, prefix, extension and debug
 * values to the base class unchanged; the directory, prefixes and debug fields used below come
 * from there.
 */
package com.gartano.android.engine_r5;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.gartano.android.utilities.Utilz;
import com.gartano.android.utilities.UtilzFile;

import java.util.ArrayList;

public abstract class PersistenceObjectX_Bitmap  extends PersistenceObjectX<Bitmap> {
    
    /**
     * Decode settings, created on the first read and reused by every later read of this instance.
     */
    private BitmapFactory.Options decodeOptions;
    
    protected PersistenceObjectX_Bitmap(
    		String mFolderParent, String mFolderName, String mFolderSub, 
    		String prefixObj, String prefixBlackList, String ext,
    		String debugTag)
    {
    	super(mFolderParent, mFolderName, mFolderSub, prefixObj, prefixBlackList, ext, debugTag);
    	
    }
    
    @Override
    public ArrayList<UtilzFile.FileNameAndDir> OnRequestFileToCleanUp() {
        // Asks the base helper for candidate files in the persistence directory, passing the
        // combined prefix, the plain prefix and the dotted extension; the result has the list type
        // that onPerformCleanUp takes.
        return zUtils_ListFilePrefix0ButNotInPrefix1(
        		getDirectoryForPersistence(), 
        		getPrefix0And1(), getPrefix(), getExtensionWithDot(),
            mDebugTag, mDebugInfo);
    }
    
    @Override
    public int onPerformCleanUp(ArrayList<UtilzFile.FileNameAndDir> listFile) {
        int max = listFile.size();
        // Walks the list from last to first and skips null entries; the method returns 0 whatever
        // was deleted.
        while (--max>=0) {
        	UtilzFile.FileNameAndDir f = listFile.get(max);
        	if (f!=null) {
        		if (mDebugTag!=null) Log.d(mDebugTag, mDebugInfo+" "+this.getClass().getSimpleName()+".onPerformCleanUp()   Removing..... [" + f.getNameFullWithDir() + "]..................");
        		f.deleteFile(null);
        	}
        }
        return 0;
    }
    
    @Override
    public boolean onPerform_CheckPersistence(String folder, String name) {
        return UtilzFile.isFileExisted(folder, name);
    }
    
    @Override
    public Bitmap onPerform_ReadPersistence(String folder, String name) {
	    Bitmap bm = null;
	    long timePerformStart = System.currentTimeMillis();
        if (decodeOptions==null) {
        	decodeOptions = new BitmapFactory.Options();
        	decodeOptions.inPurgeable = true;
        	decodeOptions.inDither = true;
        	decodeOptions.inPreferQualityOverSpeed = true;
        	decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        	// Mutability is requested so callers can draw on the result.
        	decodeOptions.inMutable = true;
        }
	    bm = Utilz.bitmapReadFromFile(folder, name, decodeOptions);
	    // The decoder can still hand back an immutable bitmap. It is then copied to a mutable
	    // ARGB_8888 bitmap and the original is recycled, so only one set of pixels stays held.
	    if (bm!=null && bm.isMutable()==false) {
	    		Bitmap bm2 = bm.copy(Bitmap.Config.ARGB_8888, true);
	    		bm.recycle();
	    		bm = bm2;
	    }
	    if (mDebugTag!=null) Log.d(mDebugTag, mDebugInfo+" "+this.getClass().getSimpleName()+".onPerform_ReadPersistence() [" + folder + "/" + name + "]  Time=["+Utilz.toStirng_TimerReadable(timePerformStart,timePerformStart)+"]... [" + (bm==null?"NotFound":"Found") + "]...");
    	return bm;
    }
    
    @Override
    public boolean onPerform_WritePersistence(Bitmap obj, String folder, String name) {
	    if (mDebugTag!=null) Log.d(mDebugTag, mDebugInfo+" "+this.getClass().getSimpleName()+".onPerform_WritePersistence()   Saving..... [" + folder + "/" + name + "]..................");
	    // The helper's outcome is not inspected; the method returns true once the call comes back.
	    Utilz.bitmapWriteToStoragePNG(obj, folder, name);
    	return true;
    }
}
