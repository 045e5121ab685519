package pl.brilafen.Jpa.interfaces;

/**
 * A task, subtask or reply, which DeleteRemovableAction removes.
 */
public interface OrderRemovable {
}
