// Stand-in for the iFlytek speech SDK's evaluation result (com.iflytek.cloud.EvaluatorResult): the result XML.
package com.iflytek.cloud;

public class EvaluatorResult {
    private final String resultString;

    public EvaluatorResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
