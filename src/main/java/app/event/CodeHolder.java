/*
 * Wraps a single string code, set at construction and read-only afterwards.
 */
package app.event;

public class CodeHolder {

    private String code;
    public CodeHolder(String code){
        this.code=code;
    }

    public String getCode(){
        return code;
    }
}
