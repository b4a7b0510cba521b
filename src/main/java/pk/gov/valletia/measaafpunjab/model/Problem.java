/*
 * Problem rows, parsed by Gson and kept in a Sugar ORM table, offered to drop-downs with
 * problemText as both labels and isChecked fixed at false.
 */
package pk.gov.valletia.measaafpunjab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.util.ArrayList;

import pk.gov.valletia.measaafpunjab.library.utils.SpinnerInterface;

public class Problem extends SugarRecord implements SpinnerInterface {

    @Expose
    @SerializedName("problem_id")
    private int problemId;

    @Expose
    @SerializedName("problem_text")
    private String problemText;

    public Problem() {
    }

    /**
     * Assigns the fields directly instead of through the setters, so any logic later added to the
     * setters is not run here.
     */
    public Problem(int problemId, String problemText) {
        this.problemId = problemId;
        this.problemText = problemText;
    }

    public int getProblemId() {
        return problemId;
    }

    public void setProblemId(int problemId) {
        this.problemId = problemId;
    }

    public String getProblemText() {
        return problemText;
    }

    public void setProblemText(String problemText) {
        this.problemText = problemText;
    }

    /// this name will be used in the drop down list
    @Override
    public String getViewLabel() {
        // Returns the field itself, so an unset text gives a null label.
        return problemText;
    }

    @Override
    public String getDropDownViewLabel() {
        return problemText;
    }

    /**
     * Loads every stored problem into a new ArrayList, which is empty if none are stored.
     */
    public static ArrayList<Problem> getAllProblems(){
        return new ArrayList<Problem>(Problem.listAll(Problem.class));
    }

    // always unchecked
    @Override
    public boolean isChecked() {
        return false;
    }
}
