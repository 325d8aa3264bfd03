package com.brirador.message;

import com.brirador.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * MsgParseUtils.java
 *
 * Utility methods to parse FIX msgs
 */

public class MsgParseUtils 
{
	private MsgParseUtils() {}
	
	/**
	 * Returns the delimiter plus the first field in the last group whose numeric tag is not in the
	 * set. It returns null when the array is empty or every tag is in the set.
	 */
	public static String getNonRepeatingGroupTag(String[] repeatingGroups,
			String delim, Set<Integer> repeatingGroupTagSet)
	{
		String nonRepeatingGroupTag = null;

		// Find the first tag in the last group that is not a repeating group tag
		if (repeatingGroups.length >= 1)
		{
			StringTokenizer st = new StringTokenizer(
					repeatingGroups[repeatingGroups.length - 1], delim);
			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				// Separate the FIX tag
				int index = token.indexOf('=');
				try
				{
					// A token with no '=' or a non-numeric tag throws here and is skipped.
					int fixIndex = Integer.parseInt(token.substring(0, index));
					if (!repeatingGroupTagSet.contains(fixIndex))
					{
						// The leading delimiter makes the later indexOf match at a field boundary,
						// not inside a value.
						nonRepeatingGroupTag = delim + token;
						break;
					}
				}
				catch (Exception e)
				{
					// unable to parse the tag so it isn't a number continue on
				}
			}
		}

		return nonRepeatingGroupTag;
	}

	public static List<String> getRepeatingGroups(
			String[] repeatingGroupMsgs,
			String fixDelimiter,
			String nonRepeatingGroupTag, 
			String header, 
			String repeatingGroupDelim)
	{
		// Prefix each repeating group with the header
		List<String> repeatingGroupMessages = new ArrayList<String>();

		// Every group except the last is added, with blank ones skipped, each prefixed by the
		// header and delimiter.
		int j = repeatingGroupMsgs.length - 2;
		for (int i = 0; i <= j; ++i)
		{
			if (!repeatingGroupMsgs[i].trim().equals(""))
			{
				repeatingGroupMessages.add(
						StringUtils.intern(header + repeatingGroupDelim +
								repeatingGroupMsgs[i]));
			}
		}

		// The last group is cut off where the non repeating tags begin
		if (repeatingGroupMsgs.length >= 1)
		{
			// The last group is always added, even when blank. It is cut at the non-repeating tag
			// and then trimmed.
			String lastRepeatingGroup = repeatingGroupMsgs[repeatingGroupMsgs.length - 1];
			if (nonRepeatingGroupTag != null)
			{
				// Not found means the tag's field opens the group with no delimiter before it.
				int cutIndex = lastRepeatingGroup.indexOf(nonRepeatingGroupTag);
				lastRepeatingGroup = lastRepeatingGroup.substring(0, Math.max(cutIndex, 0));
			}
			repeatingGroupMessages.add(StringUtils.intern(header +
					repeatingGroupDelim + lastRepeatingGroup.trim()));
		}

		return repeatingGroupMessages;
	}
}
