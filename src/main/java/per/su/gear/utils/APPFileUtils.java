/*
 * Helpers for an app folder below the external storage root: they check whether a file exists,
 * create, empty and measure a folder, and format byte counts as text. Names passed in are added
 * straight onto the root path, so each name should start with a separator. getAPPFileSize sums
 * sizes with computerFileSizes and then formats the total with formetFileSize. deleteAPPFileDir
 * deletes a folder's contents and then creates the folder again through createAPPFileDir.
 */
package per.su.gear.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

public class APPFileUtils
{
	private static int bufferd = 1024;

    public static boolean isExist(String filePathName){
		File file = new File(filePathName);
		// True only when the path exists and is not a directory.
		return !file.isDirectory()&&file.exists();
    }
    
    public static boolean createAPPFileDir(String appFileName){
    	if (isSdcardAvailable()){
    		String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + appFileName;
    		File file = new File(dir);
    		if (!file.exists()) {
    			return file.mkdirs();
    		}
    		return true;  
    	}else{
    		// If external storage is not mounted, the folder is created under the download cache
    		// directory instead.
    		String dir = Environment.getDownloadCacheDirectory().getAbsolutePath() + appFileName;
    		File file = new File(dir);
    		return file.isDirectory()|| file.exists() ? true:file.mkdirs();
    	}
    }
    
    public static String getAPPFileRootDir(){
    	String fileDir = null;
    	if (isSdcardAvailable()){
    		fileDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    	}else{
    		fileDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    	}
    	return fileDir;
    }

    public static boolean deleteAPPFileDir(String filePathName){  
    	// A null or empty name returns true and changes nothing, so the storage root itself is
    	// never deleted.
    	if(filePathName == null || "".equals(filePathName)){
    		return true;    		
    	}
    	
    	String path = getAPPFileRootDir() + filePathName;
    	File file = new File(path);
    	boolean flag = true;
    	if(file.exists()){
    		flag = deleteFile(file);
    	}
    	// createAPPFileDir prepends the root directory itself
    	createAPPFileDir(filePathName);
    	return flag;
    }
    
    public static boolean deleteFile(File file){
    	boolean isSuccess = true;
    	if (!file.exists()){
    		
    	}else{
	    	if (file.isFile()){  
	    		isSuccess = file.delete();
	    	}  
	    	if (file.isDirectory()){
	    		File[] childFile = file.listFiles();
	    		// If listFiles returns no children (or null), the directory is deleted straight
	    		// away and that result is returned. Otherwise each child is deleted first, because
	    		// a directory that still has children cannot be deleted.
	    		if (childFile == null || childFile.length == 0){
	    			isSuccess = file.delete();
	    			return isSuccess;
	    		}
	    		for (File f : childFile){
	    			isSuccess = deleteFile(f);
	    		}
	    		file.delete();
	    	}
    	}
    	return isSuccess;
    }
    
    
    public static boolean isSdcardAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    public static String getAPPFileSize(String filePathName) throws Exception{
    	File file = new File(getAPPFileRootDir() + filePathName);
    	long size = computerFileSizes(file);
    	return formetFileSize(size);
    }
  
    public static long computerFileSizes(File f) throws Exception {
    	long size = 0;
	    if (!f.exists()) {
	    	return 0;
	    }
	    // listFiles returns null for a plain file, so a file passed in at the top level is
	    // measured with length().
	    File flist[] = f.listFiles();
	    if (flist == null) {
	    	return f.isFile() ? f.length() : 0;
	    }
	    for(int i = 0; i < flist.length; i++)
	    {
	    	// Subdirectories are summed by recursion. Each file in the list is measured by the
	    	// available byte count of a stream opened on it.
	    	if (flist[i].isDirectory())
	    	{
	    		size = size + computerFileSizes(flist[i]);
	    	}
	    	else if (flist[i].exists())
	    	{
	    		FileInputStream fis;
	    		fis = new FileInputStream(flist[i]);
	    		size = size + fis.available();
	    		fis.close();
	    	}
	    }
	    return size;
    }
	  
    public static String formetFileSize(long fileS){//转换文件大小 
		DecimalFormat df=new DecimalFormat("#.00");
		String wrongSize="0B";
		// Zero returns "0B" at once. A negative size falls into the byte branch below.
		if(fileS==0){
			return wrongSize;
		}

		String fileSizeString="";
		// The limits are powers of 1024. For example, 1536 is not below 1024 but is below 1048576,
		// so it gives 1536 / 1024 = 1.5, which is formatted as "1.50KB".
		if (fileS < 1024){
			fileSizeString = df.format((double) fileS) + "B";
		}else if (fileS < 1048576){
			fileSizeString = df.format((double) fileS / 1024) + "KB";
		}else if (fileS < 1073741824){
			fileSizeString = df.format((double) fileS / 1048576) + "MB";
		}else{
			fileSizeString = df.format((double) fileS / 1073741824) + "GB";
		}
		return fileSizeString;
	}
}
