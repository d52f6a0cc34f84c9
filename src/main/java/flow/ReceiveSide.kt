/*
 * An empty generic marker interface over T, with no members.
 */
package flow

public interface ReceiveSide<T>
