/* Stand-in for the mall personal-centre business card: a form, its name and the user's count of it. */
package kd.scm.mal.business.model.menu;

public class BussinessCard {
    private final String formId;
    private final String name;
    private final int count;

    public BussinessCard(String formId, String name, int count) {
        this.formId = formId;
        this.name = name;
        this.count = count;
    }

    public String getFormId() {
        return formId;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
