/*
 * Wraps one int count, fixed at construction and exposed only through a getter.
 */
package app.event;

public class CountHolder {

    private int count;
    public CountHolder(int count){this.count=count;}
    public int getCount(){return count;}
}
