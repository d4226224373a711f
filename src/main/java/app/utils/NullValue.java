/*
 * Placeholder that prints as "null"; its equals accepts null or this very instance, and only code
 * in this package can construct it.
 */
package app.utils;

public final class NullValue
{
    NullValue()
    {
    }

    @Override
    public boolean equals(Object o)
    {
        if(o==null)
            return true;
        if (! (o instanceof NullValue))
            return false;
        return o==this;
    }

    @Override
    public String toString()
    {
        return "null";
    }
}
