/*
 * Checks, without any server, that each report adapter fills its row layout from its item. Each
 * adapter gets one item, and the view at position 0 is read back view by view against the strings
 * the item was built from. DayBookAdapter and CashBookAdapter share one DayBook and one id list,
 * and ExpenseReportAdapter and IncomeReportAdapter share one ExpenseRptInfo.
 * CancelBookingInfoAdapter and MyAdapter each get their own item. A LoginActivity serves only as
 * the context that inflates the layouts.
 */
package com.zenlenia.spofit.spofitbusiness;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;

import com.zenlenia.spofit.spofitbusiness.adapter.CancelBookingInfoAdapter;
import com.zenlenia.spofit.spofitbusiness.adapter.CashBookAdapter;
import com.zenlenia.spofit.spofitbusiness.adapter.DayBookAdapter;
import com.zenlenia.spofit.spofitbusiness.adapter.ExpenseReportAdapter;
import com.zenlenia.spofit.spofitbusiness.adapter.IncomeReportAdapter;
import com.zenlenia.spofit.spofitbusiness.adapter.MyAdapter;
import com.zenlenia.spofit.spofitbusiness.pojo.CancelBookinfo;
import com.zenlenia.spofit.spofitbusiness.pojo.DayBook;
import com.zenlenia.spofit.spofitbusiness.pojo.ExpenseRptInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each report adapter shows its item's fields in its layout's views. */
@RunWith(RobolectricTestRunner.class)
public class ReportAdaptersTest {

    /**
     * Pairs ids[i] with values[i], so both arrays must list their entries in the same order and
     * values must be at least as long as ids. StandInTest.text casts each view to TextView, which
     * a CheckBox also is, through CompoundButton.
     */
    private static void assertShows(View row, int[] ids, String[] values) {
        for (int i = 0; i < ids.length; i++) {
            assertEquals(values[i], StandInTest.text(row, ids[i]));
        }
    }

    @Test
    public void eachAdapterBindsItsItem() {
        // setupActivity takes the launcher through create, start and resume. The test then uses it
        // only as the Context for the adapters.
        Activity activity = Robolectric.setupActivity(LoginActivity.class);

        DayBook day = new DayBook();
        // Each value is both fed to a setter below and expected in the view at the same index of
        // dayIds.
        String[] dayValues = {"5/1/2026", "Booking", "Morning slot", "Cash", "Income", "0", "500"};
        day.setCdate(dayValues[0]);
        day.setGroups(dayValues[1]);
        day.setNarration(dayValues[2]);
        day.setPtype(dayValues[3]);
        day.setAlltype(dayValues[4]);
        day.setExpout(dayValues[5]);
        day.setIncin(dayValues[6]);
        int[] dayIds = {R.id.tv_date, R.id.tv_group, R.id.tv_narration, R.id.tv_ptype, R.id.tv_alltype, R.id.tv_drexp, R.id.tv_drinc};
        DayBookAdapter dayBook = new DayBookAdapter(activity, R.layout.daybookinfo);
        dayBook.add(day);
        CashBookAdapter cashBook = new CashBookAdapter(activity, R.layout.cashbook);
        cashBook.add(day);
        // Both adapters hold the same DayBook and must bind it to the same ids. Passing null for
        // convertView asks each adapter for a new row.
        for (ArrayAdapter adapter : new ArrayAdapter[]{dayBook, cashBook}) {
            assertShows(adapter.getView(0, null, null), dayIds, dayValues);
        }

        ExpenseRptInfo expense = new ExpenseRptInfo();
        String[] expenseValues = {"6/1/2026", "Maintenance", "Nets", "Bank", "Expense", "1200"};
        expense.setCdate(expenseValues[0]);
        expense.setGroups(expenseValues[1]);
        expense.setNarration(expenseValues[2]);
        expense.setPtype(expenseValues[3]);
        expense.setAlltype(expenseValues[4]);
        expense.setTotalamt(expenseValues[5]);
        // ExpenseRptInfo has no income value, so the ids stop at tv_drexp, which must show the
        // 1200 set through setTotalamt.
        int[] expenseIds = {R.id.tv_date, R.id.tv_group, R.id.tv_narration, R.id.tv_ptype, R.id.tv_alltype, R.id.tv_drexp};
        ExpenseReportAdapter expenses = new ExpenseReportAdapter(activity, R.layout.expensereport);
        expenses.add(expense);
        IncomeReportAdapter incomes = new IncomeReportAdapter(activity, R.layout.incomereport);
        // IncomeReportAdapter is also fed an ExpenseRptInfo, so both report adapters take that
        // item type.
        incomes.add(expense);
        for (ArrayAdapter adapter : new ArrayAdapter[]{expenses, incomes}) {
            assertShows(adapter.getView(0, null, null), expenseIds, expenseValues);
        }

        CancelBookinfo cancelled = new CancelBookinfo();
        String[] cancelValues = {"2", "Anu Thomas", "9000000002", "Evening", "2", "5/1/2026", "800", "Cancelled"};
        cancelled.setCustid(cancelValues[0]);
        cancelled.setCustname(cancelValues[1]);
        cancelled.setMobile(cancelValues[2]);
        cancelled.setSlotname(cancelValues[3]);
        cancelled.setSlotid(cancelValues[4]);
        cancelled.setBookingdate(cancelValues[5]);
        cancelled.setFare(cancelValues[6]);
        cancelled.setStatus(cancelValues[7]);
        CancelBookingInfoAdapter cancellations = new CancelBookingInfoAdapter(activity, R.layout.cancelbookinfo);
        cancellations.add(cancelled);
        // The eight ids follow cancelValues in order, from custid through to the status text.
        assertShows(cancellations.getView(0, null, null), new int[]{R.id.custid, R.id.custname, R.id.tv_mobile, R.id.tv_slot,
                R.id.tv_slotid, R.id.tv_date, R.id.tv_dramt, R.id.tv_status}, cancelValues);

        StateVO state = new StateVO();
        state.setTitle("MON");
        List<StateVO> states = new ArrayList<>();
        states.add(state);
        MyAdapter spinner = new MyAdapter(activity, R.layout.spinner_items, states);
        // In the spinner's closed view both the label and the checkbox show the title MON. The
        // drop-down row is checked only for its label.
        assertShows(spinner.getView(0, null, null), new int[]{R.id.text, R.id.checkbox}, new String[]{"MON", "MON"});
        assertShows(spinner.getDropDownView(0, null, null), new int[]{R.id.text}, new String[]{"MON"});
    }
}
