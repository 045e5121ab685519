/*
 * Configures the shared Delete behaviour for the page name "Task".
 */
package pl.brilafen.HTTPApi.servlets;

public class DeleteTask extends Delete {
	
	public DeleteTask() {
		super("Task");
	}
}
