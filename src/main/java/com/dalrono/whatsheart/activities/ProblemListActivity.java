/*
 * Shows the stored problems list or, when there are none, a no-errors panel. onResume registers
 * problemReceiver with a filter from ProblemIntentFilters and calls refreshProblemList, which
 * picks the visible layouts from ProblemStore's count and sets a new ProblemAdapter on the
 * RecyclerView; onPause unregisters the receiver. The receiver is given this activity and
 * refreshProblemList is package-visible, so it can be called from outside the class. The close
 * button just finishes the activity.
 */
package com.dalrono.whatsheart.activities;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalrono.whatsheart.R;
import com.dalrono.whatsheart.c.ProblemIntentFilters;
import com.dalrono.whatsheart.f.ProblemStore;

import java.util.List;

/*
* Вывод списка ошибок на экран, есть они там или нет.
*/

public class ProblemListActivity extends AppCompatActivity implements View.OnClickListener  {

    private LinearLayout errorHeaderLayout;
    private LinearLayout noErrorsLayout;
    private LinearLayout errorsListLayout;
    private ProblemAdapter problemAdapter;
    /**
     * Built at field initialisation with this activity, before onCreate runs.
     */
    private ProblemStore problemStore = new ProblemStore(this);
    private RecyclerView problemRecyclerView;
    private Button closeButton;

    // Receivers
    private final BroadcastReceiver problemReceiver = new ProblemReceiver(this);


    /**
     * Both the layout visibility and the list data come from problemStore at the time of the call.
     */
    final void refreshProblemList(){

        List problemList;

        //  choose the actual layout to use
        if (problemStore.getProblemCount() > 0) {

            errorHeaderLayout.setVisibility(View.VISIBLE);
            noErrorsLayout.setVisibility(View.GONE);
            errorsListLayout.setVisibility(View.VISIBLE);
        } else{
            noErrorsLayout.setVisibility(View.VISIBLE);
            errorsListLayout.setVisibility(View.GONE);
            errorHeaderLayout.setVisibility(View.GONE);
        }

        problemList = problemStore.getProblems();
        if(problemAdapter == null){
            // Both branches end with a new adapter holding the current list, so the previous
            // adapter is dropped on every refresh.
            problemAdapter = new ProblemAdapter(this, problemList);
        }else{
            problemAdapter = new ProblemAdapter(this,problemList);
            if (problemRecyclerView.getAdapter() != null) {
                problemAdapter.notifyDataSetChanged();
            } else {
                problemAdapter.setProblems(problemList);
            }
        }
        // The recycler is looked up in onCreate, which runs before the first call of this method
        // from onResume.
        if (problemRecyclerView != null) {
            problemRecyclerView.setAdapter(problemAdapter);
        }
        problemAdapter.notifyDataSetChanged();
        problemRecyclerView.invalidate();
        problemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Only the close button is handled; other ids fall through with no action.
            case R.id.btnClose:
            {
                //	Закрываем форму
                finish();
                break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hrm_problem_list_layout);

        /* recycler view */
        problemRecyclerView = (RecyclerView) findViewById(R.id.problem_recycler_view);

        // устанавливаем линейный layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // The layout manager is set up front so the recycler can lay out rows once
        // refreshProblemList attaches an adapter.
        problemRecyclerView.setLayoutManager(layoutManager);

        // лайаут строки заголовка  errorHeaderLayout
        errorHeaderLayout = (LinearLayout) findViewById(R.id.linearLayoutErrorHeader);
        // лайаут строки отсутствия ошибок   noErrorsLayout
        noErrorsLayout = (LinearLayout) findViewById(R.id.linearLayoutThereAreNotErrors);
        // лайаут списка ошибок
        errorsListLayout = (LinearLayout) findViewById(R.id.linearLayoutRecycleViewWithErrors);

        // кнопка закрытия формы
        closeButton = (Button)findViewById(R.id.btnClose);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every onPause follows an onResume that registered the receiver, so this call has a
        // matching registration.
        unregisterReceiver(problemReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter;
        // The filter is rebuilt on each resume; its actions decide which broadcasts reach
        // problemReceiver.
        intentFilter = new ProblemIntentFilters(this).createFilter();
        registerReceiver(problemReceiver, intentFilter);
        // Refreshing here picks up problems stored while the activity was paused and not
        // listening.
        refreshProblemList();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
