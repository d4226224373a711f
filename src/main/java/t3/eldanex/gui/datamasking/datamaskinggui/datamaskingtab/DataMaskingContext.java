package t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab;

/**
 * What masking units are read and made in; it holds nothing of its own yet.
 */
public class DataMaskingContext {
}
