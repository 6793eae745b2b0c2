/*
 * Shows a list of photos full screen in a swipeable pager, with a dot indicator, a back button and
 * a delete button. onCreate reads the photo list, start page, the `noGlobal` flag and the `who`
 * selector from the launching intent. Saved instance state overrides the list, position and
 * `isDel` on recreation. Deleting removes the current photo from `hasList`, and also from
 * `Global.hasList` unless `noGlobal` is set, then rebuilds the adapter. After any delete, leaving
 * through the back arrow or the Back key returns the trimmed list as result 244 under the "images"
 * extra.
 */
package com.zenrevo.ydcoo.showpics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.create.CreateGroupActivity;
import com.zenrevo.ydcoo.global.Global;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.publish.PublishCallonActivity;
import com.zenrevo.ydcoo.publish.PublishGroupActivity;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

public class ImagePagerActivity extends Activity {

    /**
     * Bundle key for the page index saved in onSaveInstanceState; IMAGE_POSITION is the intent
     * extra that gives the starting page, defaulting to 0.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    private static final String IMAGE_POSITION = "image_index";
    
    
    TextView page_title_tv;
    Button del_image;
    ImageView page_back_img;

    DisplayImageOptions options;
    
    HackyViewPager pager;
    /**
     * Set only by the delete handler, just before it removes that index.
     */
    int currentPosition;
    
    /**
     * Becomes true after the first delete, and is kept across recreation under STATE_DEL; when
     * false, leaving sets no result.
     */
    boolean isDel;
    /**
     * When true, deletions leave Global.hasList untouched; otherwise both lists are trimmed at the
     * same index, so they must stay index-aligned.
     */
    boolean noGlobal;
    PageIndicator mIndicator;
    /**
     * Chooses the class set on the result intent: 1, 2 or 3 each name a screen, and any other
     * value leaves the intent without a class.
     */
    int who;
    
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The photos being shown; the adapter keeps this same reference, so removals here change what
     * a rebuilt adapter counts.
     */
    private List<PhotoInfo> hasList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_pager);
        AppManager.getAppManager().addActivity(this);
        
        initImageLoader(this);
        page_title_tv = (TextView) findViewById(R.id.page_title_tv);
        del_image = (Button) findViewById(R.id.del_image);
        page_back_img = (ImageView) findViewById(R.id.page_back_img);
        
        Intent intent = getIntent();
        hasList = (List<PhotoInfo>) intent.getSerializableExtra("photos");
        noGlobal = intent.getBooleanExtra("noGlobal", false);
        int pagerPosition = intent.getIntExtra(IMAGE_POSITION, 0);
        who = intent.getIntExtra("who", 0);
        // On recreation the saved list, page and delete flag replace the intent values, so
        // deletions made before a rotation are not lost.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
            hasList = (List<PhotoInfo>) savedInstanceState.getSerializable("STATE_PHOTOS");
            isDel = savedInstanceState.getBoolean("STATE_DEL");
        }
        
        ImagePagerAdapter adapter = new ImagePagerAdapter(hasList, this);
        
        // instantiateItem reads this field for every page, so it must be assigned before the pager
        // creates any page.
        options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.common_defalt_bg)
        .showImageOnFail(R.drawable.ic_error)
        .cacheOnDisc(true).cacheInMemory(true)
        .considerExifParams(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.RGB_565).build();
        pager = (HackyViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.setCurrentItem(pagerPosition);
        // Keeps one page built on each side of the visible one.
        pager.setOffscreenPageLimit(1);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(pager);
        mIndicator.setCurrentItem(pagerPosition);
        
        page_title_tv.setText("查看照片");
        
        // The indicator is also the pager's page-change listener, so the dots follow swipes.
        pager.setOnPageChangeListener(mIndicator);
        
        page_back_img.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Without a prior delete the screen just closes, with no result set.
                if (isDel) {
                    Intent intent = new Intent();
                    switch (who) {
                    case 1:
                        intent.setClass(ImagePagerActivity.this, PublishCallonActivity.class);
                        break;
                    case 2:
                        intent.setClass(ImagePagerActivity.this, PublishGroupActivity.class);
                        break;
                    case 3:
                        intent.setClass(ImagePagerActivity.this, CreateGroupActivity.class);
                        break;

                    default:
                        break;
                    }
                    // The cast picks the Serializable overload of putExtra.
                    intent.putExtra("images",(Serializable)hasList);
                    setResult(244, intent);
                }
                finish();
                
            }
        });
        
        del_image.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Example: with three photos on page 1, index 1 is removed, two remain, a fresh
                // adapter is attached and the indicator is asked for page 1, which now shows the
                // former third photo.
                currentPosition = pager.getCurrentItem();
                hasList.remove(currentPosition);
                if (!noGlobal) {
                    Global.hasList.remove(currentPosition);
                }
                // The whole adapter is replaced rather than notified, and the indicator is bound
                // again to the pager that now holds it.
                pager.setAdapter(new ImagePagerAdapter(hasList, ImagePagerActivity.this));
                mIndicator.setViewPager(pager);
                mIndicator.setCurrentItem(currentPosition);;
                pager.setOnPageChangeListener(mIndicator);
                
                // Once the last photo is gone, the empty list is returned as result 244 and the
                // screen closes.
                if (hasList.size() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("images",(Serializable)hasList);
                    setResult(244, intent);
                    finish();
                }
                
                isDel = true;
            }
        
        });
        
        
        
    }
    
    /**
     * Configures the shared ImageLoader: LIFO order loads the most recently requested page first,
     * disc cache files get MD5-based names, and memory keeps one size per image.
     */
    public void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
            .threadPriority(2)
            .denyCacheImageMultipleSizesInMemory()
            .discCacheFileNameGenerator(new Md5FileNameGenerator())
            .tasksProcessingOrder(QueueProcessingType.LIFO)
            .writeDebugLogs()
            .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }


    /**
     * Stores the current page, the possibly trimmed list and the delete flag, which onCreate reads
     * back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
        outState.putSerializable("STATE_PHOTOS", (Serializable) hasList);
        outState.putBoolean("STATE_DEL", isDel);
    }
    

    /**
     * Builds one zoomable page per PhotoInfo and loads its file path through the shared loader.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private List<PhotoInfo> hasList;
        private LayoutInflater inflater;
        
        /**
         * Keeps the list reference it is given; the inflater comes from the enclosing activity.
         */
        ImagePagerAdapter(List<PhotoInfo> hasList,Context context) {
            this.hasList = hasList;
            inflater = getLayoutInflater();
        }

        /**
         * Removes the page layout that instantiateItem returned as this position's key.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return hasList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflates without attaching, because the layout is added to the pager explicitly
            // before it is returned.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The spinner stays visible from load start until completion or failure, and a failure
            // also shows a toast.
            imageLoader.displayImage(hasList.get(position).getPath_file(), imageView, options, new SimpleImageLoadingListener() {    

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);
                }
                
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Failure types not listed here leave the message null.
                    String message = null;
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            message = "Input/Output error";
                            break;
                        case DECODING_ERROR:
                            message = "Image can't be decoded";
                            break;
                        case NETWORK_DENIED:
                            message = "Downloads are denied";
                            break;
                        case OUT_OF_MEMORY:
                            message = "Out Of Memory error";
                            break;
                        case UNKNOWN:
                            message = "Unknown error";
                            break;
                        default:
                            break;
                    }
                    ToastUtils.showToast(ImagePagerActivity.this, message);

                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                }
            });

            ((ViewPager) view).addView(imageLayout, 0);
            // The layout itself is the page key, which is why isViewFromObject compares the view
            // to the object directly.
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager restores no adapter state; the page list comes from
            // the activity's own saved state.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * Back behaves like the back arrow: it returns the list only after a delete, then finishes.
     * False is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK)
        {
            if (isDel) {
                Intent intent = new Intent();
                switch (who) {
                case 1:
                    intent.setClass(ImagePagerActivity.this, PublishCallonActivity.class);
                    break;
                case 2:
                    intent.setClass(ImagePagerActivity.this, PublishGroupActivity.class);
                    break;
                case 3:
                    intent.setClass(ImagePagerActivity.this, CreateGroupActivity.class);
                    break;

                default:
                    break;
                }
                intent.putExtra("images",(Serializable)hasList);
                setResult(244, intent);
            }
            finish();
            
        }
        return false;
    }

    /**
     * Clears both the disc and memory caches of the shared loader, so images are fetched again the
     * next time a pager opens.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageLoader.clearDiscCache();
        imageLoader.clearMemoryCache();
    }
}
