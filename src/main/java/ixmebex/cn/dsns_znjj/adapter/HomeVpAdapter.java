/*
 * Runs an image carousel in a ViewPager. Pages load image URLs from imgsSales with Picasso, a row
 * of dot images in llPoints marks the current image, and a Handler runnable advances the pager
 * every 3000 ms. The page count is Integer.MAX_VALUE, so swiping never reaches an end, and each
 * page position maps onto an image by modulo. The dots follow only when onPageChangeListener is
 * attached to the pager. autoPlay starts the self-reposting runnable and cancelAuto stops it.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

import java.util.ArrayList;
import java.util.List;

public class HomeVpAdapter extends PagerAdapter{
    private Context context;
    /**
     * Pool of ImageViews released by destroyItem and reused by instantiateItem.
     */
    private List<ImageView> convertViews= new ArrayList<>();
    private List<String> imgsSales;
    private ViewPager viewPager;
    private LinearLayout llPoints;
    private Handler autoHandler = Commonutils.getHandler();
    public HomeVpAdapter(ArrayList<String> imgsSales, Context context, ViewPager viewPager,LinearLayout llPoints) {
        this.context = context;
        this.viewPager=viewPager;
        this.llPoints =llPoints;
        this.imgsSales = imgsSales;
    }
    /**
     * Ignores null. The dots are not rebuilt here; addPoints does that.
     */
    public void steData(List<String> imgsSales) {
        if (imgsSales!=null) {
            this.imgsSales = imgsSales;
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        // effectively endless paging over the images
        return imgsSales == null || imgsSales.isEmpty()?0:Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps the page onto an image; for example, with 3 images, page 7 shows image 7 % 3 = 1.
        position=position%(imgsSales.size());
        final ImageView imageView;
        if (convertViews.size()==0){
            imageView=new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }else{
            imageView = convertViews.remove(0);
        }
        // fit() scales the image to the view's size, and the placeholder shows until loading
        // finishes.
        Picasso.with(context).load(imgsSales.get(position)).fit()
                .placeholder(R.drawable.ic_launcher)
                .into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view= (View)object;
        container.removeView(view);
        convertViews.add((ImageView)view);
    }

    public void addPoints(){
        // Clears old dots first, so repeated calls don't stack them. With no images, nothing is
        // added.
        llPoints.removeAllViews();
        if (imgsSales != null) {
            int size=imgsSales.size();
            if (size==0){
                return;
            }
            for (int i=0;i<size;i++){
                ImageView imageView= new ImageView(context);
                imageView.setImageResource(R.drawable.huisexiaoyuan);
                llPoints.addView(imageView);
                // addView without params gives the child LinearLayout params, so the cast holds.
                // The margin of 15 is in pixels.
                LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)imageView.getLayoutParams();
                params.leftMargin=15;
            }
            // The first dot starts highlighted.
            ImageView childAt = (ImageView)llPoints.getChildAt(0);
            childAt.setImageResource(R.drawable.hongsexiaoyuan);
        }
    }
    public ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (imgsSales!=null){
                int size = imgsSales.size();
                if (size==0){
                    return;
                }
                // For example, with 3 dots, page 7 highlights dot 1.
                int posotion=position%size;
                for (int i=0;i<size;i++){
                    ImageView point =(ImageView) llPoints.getChildAt(i);
                    // Stops if there are fewer dots than images, such as before addPoints has run.
                    if (point==null){
                        return;
                    }
                    if (i==posotion){
                        point.setImageResource(R.drawable.hongsexiaoyuan);
                    }else{
                        point.setImageResource(R.drawable.huisexiaoyuan);
                    }
                }
            }
        }
    };
    public void cancelAuto(){
        autoHandler.removeCallbacks(autoRunnable);
    }
    private Runnable autoRunnable = new Runnable() {
        @Override
        public void run() {
            // Moves one page forward. The huge page count means no wrap back to zero is needed.
            int currentItem = viewPager.getCurrentItem();
            currentItem++;
            viewPager.setCurrentItem(currentItem);
            autoHandler.postDelayed(this,3000);
        }
    };
    public void autoPlay(){
        if (imgsSales!= null) {
            int size = imgsSales.size();
            if (size == 0) {
                return;
            }
            if (autoRunnable != null) {
                // Each call posts the runnable again. cancelAuto removes every pending post of it.
                autoHandler.postDelayed(autoRunnable,3000);
            }
        }
    }

}
