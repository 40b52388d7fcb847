/*
 * Wraps one string name, fixed at construction and returned by its getter.
 */
package app.event;

public class NameHolder {

    private String name;
    public NameHolder(String name){this.name=name;}
    public String getName(){return name;}
}
