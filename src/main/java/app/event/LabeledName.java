/*
 * Pairs a name with an optional alias; the one-argument constructor leaves alias null.
 */
package app.event;

public class LabeledName {
    public String name;
    public String alias;

    public LabeledName(String name){
        this.name=name;
    }

    public LabeledName(String name,String alias){
        this.name=name;
        this.alias=alias;
    }
}
