/*
 * Carries an action code and an error code, both -1 until set, plus a message.
 */
package pk.gov.valletia.measaafpunjab.library.handler;

public class HandlerAction
{
	public int    handlerActionCode   = -1;
	public int    handlerErrorCode    = -1;
	public String handlerActionString = "";

}
