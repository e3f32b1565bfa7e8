/*
 * Shows the problem list in a RecyclerView with one single-line platform row per entry, each entry
 * turned into text by String.valueOf. The list is held by reference and setProblems only swaps it,
 * so the caller must notify the adapter afterwards.
 */
package com.dalrono.whatsheart.activities;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of {@link ProblemListActivity}: one text per problem.
 */
class ProblemAdapter extends RecyclerView.Adapter<ProblemAdapter.ProblemHolder> {

    private final Context context;
    /**
     * Raw list, so an entry may be any object, and a null entry shows as the text null.
     */
    private List problems;

    ProblemAdapter(Context context, List problems) {
        this.context = context;
        this.problems = problems;
    }

    void setProblems(List problems) {
        this.problems = problems;
    }

    @Override
    public ProblemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of simple_list_item_1 is itself a TextView, which is why onBindViewHolder casts
        // itemView.
        return new ProblemHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ProblemHolder holder, int position) {
        ((TextView) holder.itemView).setText(String.valueOf(problems.get(position)));
    }

    @Override
    public int getItemCount() {
        // Counts whichever list is current, so after setProblems the count follows the new list.
        return problems.size();
    }

    static class ProblemHolder extends RecyclerView.ViewHolder {
        ProblemHolder(View itemView) {
            super(itemView);
        }
    }
}
