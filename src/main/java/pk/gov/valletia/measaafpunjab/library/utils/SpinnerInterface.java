package pk.gov.valletia.measaafpunjab.library.utils;

/**
 * Interface used as a condition while showing the custom spinner item
 */
public interface SpinnerInterface {
    /**
     * @return Label to show when spinner list item is in unselected state
     */
    String getViewLabel();

    /**
     * @return Label to show when spinner list items are displayed
     */
    String getDropDownViewLabel();

    /**
     * @return <code>true</code> if the item is in selected / checked state,
     * <code>false</code> otherwise
     */
    boolean isChecked();
}
