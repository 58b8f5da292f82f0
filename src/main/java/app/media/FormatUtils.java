/*
 * Builds display strings from millisecond durations and file sizes. formatDuration picks mm:ss or
 * hh:mm:ss, formatFileSize scales bytes by powers of 1024 with two decimals, and zeroPad pads
 * single-digit parts.
 */
package app.media;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FormatUtils {
	
	@NotNull
	public static final String formatDuration(long duration) {
		
		String formatted;
		long seconds = duration / (long)1000;
		long sixty = (long)60;
		long minutes = seconds / sixty;
		String minutePart;
		int secondPart;
		// This branch is taken when the duration is at least 3,600,000 ms; e.g. 3,725,000 ms gives
		// 1 h, 62 % 60 = 2 min and 3725 % 60 = 5 s, so "01:02:05".
		if (minutes / sixty >= 1L) {
			secondPart = (int)(duration / (long)1000) % (int)60;
			minutePart = zeroPad((int)(duration / (long)60000 % (long)60));
			// Hours wrap modulo 24, so 25 hours shows as "01".
			int hours = (int)(duration / (long)3600000 % (long)24);
			String hourPart = zeroPad(hours);
			formatted = hourPart + ":" + minutePart + ":" + zeroPad(secondPart);
		} else {
			secondPart = (int)(duration / (long)1000) % (int)60;
			// Minutes also wrap at 60, e.g. 65,000 ms gives "01:05".
			formatted = zeroPad((int)(duration / (long)60000 % (long)60)) + ":" + zeroPad(secondPart);
		}
		
		return formatted;
	}
	
	@NotNull
	public static final String formatFileSize(@NotNull File file) {
		
		long length;
		if (!file.exists() || !file.isFile()) {
			// A missing path or a directory maps to -1 and returns "".
			length = -1L;
		} else {
			length = file.length();
		}
		
		
		if (length == -1L) {
			return "";
		} else {
			long byteSize = length;
			
			if (length < 0L) {
				throw new IllegalArgumentException("byteSize shouldn't be less than zero!");
			}
			
			int precision = 2;
			long kilo = (long) 1024;
			String result;
			if (byteSize < kilo) {
				result = String.format("%.2fB", Double.valueOf((double) byteSize));
			} else if (byteSize < kilo * kilo) {
				// e.g. 1536 bytes is 1536 / 1024, giving "1.50KB"; String.format uses the default
				// locale, so the decimal separator can differ.
				result = String.format("%.2fKB", Double.valueOf((double) byteSize / 1024));
			} else {
				StringBuilder sb = new StringBuilder();
				sb.append("%.");
				sb.append(precision);
				if (byteSize < kilo * kilo * kilo) {
					sb.append("fMB");
					result = String.format(sb.toString(), Double.valueOf((double) byteSize / 1048576));
				} else {
					sb.append("fGB");
					// Sizes of 1024^3 bytes or more are always shown in GB, with no larger unit.
					result = String.format(sb.toString(), Double.valueOf((double) byteSize / 1073741824));
				}
			}
			Intrinsics.checkNotNullExpressionValue(result, "byte2FitMemorySize(byteSize, 2)");
			return result;
		}
		
	}
	
	public static final String zeroPad(long value) {
		
		// e.g. 0 gives "00", 7 gives "07", 42 gives "42", and 123 stays "123".
		return value == (long) 0 ? "00" : (value / (long) 10 == (long) 0 ? Intrinsics.stringPlus("0", value) : String.valueOf(value));
	}
}
