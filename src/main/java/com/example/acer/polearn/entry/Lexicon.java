/*
 * Holder for a lexicon's id, name, poem count and system flag, with equality defined on the name
 * alone.
 */
package com.example.acer.polearn.entry;

//词库
public class Lexicon {
    private int id;
    private String name;
    private int sum;
    private int isSys;//是否是系统词库

    public Lexicon() {
    }

    public Lexicon(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getIsSys() {
        return isSys;
    }

    public void setIsSys(int isSys) {
        this.isSys = isSys;
    }

    /**
     * Lexicons are equal by name, so a probe holding only a name finds an existing lexicon.
     */
    @Override
    public boolean equals(Object o) {
        // id, sum and isSys play no part, so lexicons 3 and 7 both named "自选" are equal. Two
        // lexicons with null names are also equal.
        return o instanceof Lexicon && (name == null ? ((Lexicon) o).name == null : name.equals(((Lexicon) o).name));
    }

    @Override
    public int hashCode() {
        // Hashing the name alone matches equals, so equal lexicons hash alike. A null name hashes
        // to 0.
        return name == null ? 0 : name.hashCode();
    }
}
