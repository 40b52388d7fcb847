/*
 * Defines an empty class with no fields and only a no-argument constructor.
 */
package app.event;

public class Placeholder {

    //占位符
    public Placeholder(){}
}
