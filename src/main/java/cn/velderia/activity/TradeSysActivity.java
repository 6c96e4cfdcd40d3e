/*
 * Entry menu of the self-service trading system. It sets the title, shows the back button, and
 * routes taps on the buytreaty, selltreaty, breaktreaty and donetreaty rows to TradeListActivity,
 * each with a different "type" extra from 1 to 4. The row fields exist only so their ids can be
 * wired to clickBtnInvoked; nothing else reads them.
 */
package cn.velderia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import cn.velderia.R;
import cn.velderia.abase.BaseActivity;
import cn.velderia.annotation.ContentView;
import cn.velderia.annotation.OnClick;
import cn.velderia.annotation.ViewInject;

@ContentView(R.layout.activity_tradesys)
public class TradeSysActivity extends BaseActivity {

    //ActionBar
    @ViewInject(R.id.navigation_back)
    private ImageButton back;
    @ViewInject(R.id.navigation_title)
    private TextView title;


    @ViewInject(R.id.tradesys_tr_buytreaty)
    private TableRow tr_buytreaty;
    @ViewInject(R.id.tradesys_tr_selltreaty)
    private TableRow tr_selltreaty;
    @ViewInject(R.id.tradesys_tr_breaktreaty)
    private TableRow tr_breaktreaty;
    @ViewInject(R.id.tradesys_tr_donetreaty)
    private TableRow tr_donetreaty;

    @Override
    protected void initActivity() {
        title.setText("自助交易系统");
        back.setVisibility(View.VISIBLE);
    }

    /**
     * One handler serves the back button and all four rows, dispatching on the tapped view's id.
     * Back just finishes this screen.
     */
    @OnClick({R.id.navigation_back,
            R.id.tradesys_tr_buytreaty, R.id.tradesys_tr_selltreaty, R.id.tradesys_tr_breaktreaty, R.id.tradesys_tr_donetreaty})
    public void clickBtnInvoked(View view) {
        switch (view.getId()) {
            case R.id.navigation_back:
                finish();
                break;
            // The same list activity is reused for all four rows, so the integer "type" alone
            // decides which list it shows: 1 for buytreaty, 2 for selltreaty, 3 for breaktreaty, 4
            // for donetreaty.
            case R.id.tradesys_tr_buytreaty:
                Intent buy = new Intent(TradeSysActivity.this, TradeListActivity.class);
                buy.putExtra("type", 1);
                TradeSysActivity.this.startActivity(buy);
                break;
            case R.id.tradesys_tr_selltreaty:
                Intent sell = new Intent(TradeSysActivity.this, TradeListActivity.class);
                sell.putExtra("type", 2);
                TradeSysActivity.this.startActivity(sell);
                break;
            case R.id.tradesys_tr_breaktreaty:
                Intent endtreaty = new Intent(TradeSysActivity.this, TradeListActivity.class);
                endtreaty.putExtra("type", 3);
               TradeSysActivity.this.startActivity(endtreaty);
                break;
            case R.id.tradesys_tr_donetreaty:
                Intent finishtreaty = new Intent(TradeSysActivity.this, TradeListActivity.class);
                finishtreaty.putExtra("type", 4);
                TradeSysActivity.this.startActivity(finishtreaty);
                break;
        }
    }
}
