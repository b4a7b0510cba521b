/*
 * Delivers a picked date as display text, keyed by the ID of the picker that asked for it.
 */
package pk.gov.valletia.measaafpunjab.library.interfaces;

public interface DatePickerInterface
{
	void onDatePicked(String pickerID, String displayDate);
}
