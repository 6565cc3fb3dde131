/*
 * isNumeric checks characters from the last to the first and stops at the first non-digit. An
 * empty string returns true.
 */
package per.su.gear.utils;

public class StringUtils {
	
	/**
	 * 判断字符串里面是不是每个字符都是数字.
	 */
	public static boolean isNumeric(String str){
		   int i = str.length();
		   boolean result = true;

		   while (--i >= 0){
		    if (!Character.isDigit(str.charAt(i))){
		     result = false;
		     
		     break;
		    }
		   }
		   return result;
	}
}
