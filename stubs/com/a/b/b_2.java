package com.a.b;

/** Stand-in for an outside statistics SDK's switch: it keeps the flag. */
public class b_2
{
	public static boolean flag;

	public static void a(boolean on)
	{
		flag = on;
	}
}
