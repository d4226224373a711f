/*
 * Checked exception for an invalid collation strength; the constant gives a ready message naming
 * the allowed range 1 to 5.
 */
package app.utils;

public class CollationStrengthException extends Exception{
    
    public static final String COLLATION_STRENGTH_MESSAGE = "Collation's \"strength\" option value" +
        " must be an integer value between 1 and 5";
    
    public CollationStrengthException(String message){
        super(message);
    }
    
}
