/*
 * Lists the high-availability states a server can be in, each with an int code from 0 to 6, and
 * maps codes back to states through fromInt.
 */
package com.brirador.basketserver;

public enum HAState
{
    DISCOVERY(0), PRIMARY(1), SECONDARY(2), UNPLUGGED_PRIMARY(3), UNPLUGGED_SECONDARY(4), TERMINATE(5), UNKNOWN(6);

    private int value;

    private HAState(int in)
    {
        value = in;
    }

    public int getValue()
    {
        return value;
    }

    public static HAState fromInt(int in)
    {
        switch (in)
        {
            case 0:
                return DISCOVERY;
            case 1:
                return PRIMARY;
            case 2:
                return SECONDARY;
            case 3:
                return UNPLUGGED_PRIMARY;
            case 4:
                return UNPLUGGED_SECONDARY;
            case 5:
                return TERMINATE;
            case 6:
                return UNKNOWN;
            default:
                // Any code outside 0 to 6, such as 7 or -1, throws rather than mapping to UNKNOWN.
                throw new RuntimeException("Unknown state: " + in);
        }
    }
}
